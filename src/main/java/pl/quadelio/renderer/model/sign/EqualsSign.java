/*
 * Draws an equals sign as two bars sized from the font height; update sets the sign width that
 * render reads, so it must run first.
 */
package pl.quadelio.renderer.model.sign;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.utils.Cursor;

public class EqualsSign extends AbstractSign
{

	@Override
	public void render(Surface canvas, Cursor cursor)
	{
		Double x = cursor.getX() + getSpace();
		// Canvas y grows downward, so both bars sit above the cursor line: a font height of 20
		// puts them 5 and 9 units up.
		Double y0 = cursor.getY() - getFontHeight() * 0.25;
		Double y1 = cursor.getY() - getFontHeight() * 0.45;
		Double length = getSignWidth();
		Double thickness = getBrushSize();
		canvas.fillRectangle(x, y0, length, thickness);
		canvas.fillRectangle(x, y1, length, thickness);
	}

	@Override
	public void update()
	{
		setSignWidth(getFontHeight() * 0.6);
		setWidth(getSignWidth() + 2 * getSpace());
		setHeight(getFontHeight());
	}

}
