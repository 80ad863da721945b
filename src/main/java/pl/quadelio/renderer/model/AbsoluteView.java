package pl.quadelio.renderer.model;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;

/**
 * Reprezentuje widok bezwzględnej wartości. Umożliwia tylko zbudowanie
 * widoku dziecka o podanej zawartości.
 */
public class AbsoluteView extends View {
	
	/**
	 * Reprezentuje widok wewnętrzny wartości bezwzględnej.
	 */
	private View inner;
	
	/**
	 * Podstawowy konstruktor do tworzenia widoku wartości bezwzględnej.
	 * @param inner widok wewnętrzny.
	 */
	public AbsoluteView(View inner) {
		super("| |");
		this.inner = inner;
	}
	
	@Override
	public void render(Surface canvas, InteractionSocket socket) throws TermRendererException {
		Cursor cursor = new Cursor(getCursor().getX(), getCursor().getY());
		if (getFont() == null || getFontHeight() == null) {
			this.setFont(canvas.getFont());
		}
		canvas.setFont(this.getFont());
		// Measured with this view's font, as in setCursor and update.
		Double bracketWidth = canvas.measureText("|");
		if (isNegative()) {
			minusSign.render(canvas, new Cursor(cursor.getX(), getCursor().getY() - getBaselineOffset()));
			cursor.setX(cursor.getX() + minusSign.getWidth());
		}
		// rysowanie pierwszego nawiasu
		canvas.fillText("|", cursor.getX(), cursor.getY());
		// rysowanie zawartości
		inner.render(canvas, socket);
		// The closing bar goes at the starting x plus one bar and the inner width. The inner view
		// has already drawn itself where setCursor placed it.
		cursor.setX(cursor.getX() + bracketWidth + inner.getWidth());
		
		// rysowanie zamykającego znaku |
		canvas.fillText("|", cursor.getX(), cursor.getY());
	}
	
	@Override
	public void setCursor(Cursor cursor) {
		Surface surface = new Surface();
		RootPanel.get().add(surface);
		surface.setFont(getFont());
		// szerokość lewego nawiasu
		Double bracketWidth = surface.measureText("|");
		Double minusWidth = 0.0;
		if (this.isNegative()) minusWidth = minusSign.getWidth();
		super.setCursor(new Cursor(cursor.getX(), cursor.getY()));
		if (isNegative()) cursor.setX(cursor.getX() + minusWidth);
		// The inner view starts after the minus sign, if any, and after the left bar.
		inner.setCursor(new Cursor(cursor.getX() + bracketWidth, cursor.getY()));
		RootPanel.get().remove(surface);
	}
	
	@Override
	public void setFont(String font) {
		// Children get the full size-and-family string before it is split here, so their widths
		// are current when update below reads them.
		inner.setFont(font);
		if (font.indexOf("px") != -1) {
			// "16px Arial" gives a font height of 16.0 and a family of "Arial". A non-numeric
			// prefix makes the Double constructor throw NumberFormatException.
			setFontHeight(new Double(font.substring(0, font.indexOf("px"))));
			this.font = font.substring(font.indexOf("px ") + 3);
			minusSign.setFont(this.font, getFontHeight());
			update();
		} else {
			setFontHeight(null);
			this.font = null;
		}
	}
	
	@Override
	public void update() {
		Surface surface = new Surface();
		// The measuring surface is attached only while measuring and is removed at the end.
		RootPanel.get().add(surface);
		surface.setFont(getFont());
		// obliczanie szerokości nawiasów
		Double bracketWidth = surface.measureText("|");
		Double minusWidth = 0.0;
		if (isNegative()) minusWidth = minusSign.getWidth();
		// obliczanie wymiarów
		setWidth(minusWidth + inner.getWidth() + 2 * bracketWidth);
		setHeight(inner.getHeight());
		// ostatni element procedury to usuwanie powierzchni
		// służącej do pomiarów(ma ona małe znaczenie aplikacyjne
		// ale musi zostać usunięta aby nie ,,zaśmiecała'' przestrzeni
		// panelu aplikacji).
		RootPanel.get().remove(surface);
	}
}
