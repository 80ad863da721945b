/*
 * Base for views holding an ordered list of child views. Subclasses lay the children out; the font
 * is parsed here and passed on to every child before the view recomputes its own size.
 */
package pl.quadelio.renderer.model;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Ogólny kształt dla widoków zawierających więcej niż jedno
 * dziecko.
 */
public abstract class AbstractMultiView extends View {
	
	protected final Vector<View> views = new Vector<View>();
	
	protected AbstractMultiView(String info) {
		super(info);
	}
	
	/**
	 * Dodaje nowy widok do kolekcji widoków
	 * @param view widok do dodania.
	 */
	public void addView(View view) {
		views.add(view);
	}
	
	public void addViews(List<View> views) {
		for (View view : views) {
			addView(view);
		}
	}
	
	public Vector<View> getViews() {
		// Returns a new vector holding the same child objects, so adding or removing through it
		// leaves this view's children unchanged.
		Vector<View> copy = new Vector<View>(); 
		for (Iterator<View> iter = views.iterator(); iter.hasNext(); ) {
			copy.add(iter.next());
		}
		return copy;
	}
	
	@Override
	public void setFont(String font) {
		if (font.indexOf("px") != -1) {
			this.setFontHeight(new Double(font.substring(0, font.indexOf("px"))));
			this.font = font.substring(font.indexOf("px ") + 3);
			minusSign.setFont(this.font, getFontHeight());
			for (View v : views)
				v.setFont(font);
			update();
		} else {
			this.setFontHeight(null);
			this.font = null;
		}
	}
}
