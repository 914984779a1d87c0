package norneno;

import java.awt.Graphics2D;

/***************************************************************
 * Something that can be drawn onto a graphics context and reports
 * the size of its drawing.
 */
public interface Display
{
	
  /**
   * Size of what draw() paints, reported without a graphics context.
   */
  int getDrawingWidth();

  int getDrawingHeight();

  void draw(Graphics2D g2);
}
