package com.dalralix.connector.library.drawings.ind;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * Static drawing helpers for indicator chart objects. Each call draws with the colour, stroke or font it is given
 * and then puts the previous colour, stroke, font and transform of the Graphics back, so the styling of one object
 * does not carry over to the next one drawn on the same Graphics.
 */
public class GraphicsUtil {

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, Color color, Stroke stroke) {
        // Throws ClassCastException if g is not a Graphics2D. The stroke setters need that type.
        Graphics2D g2d = (Graphics2D) g;
        Color origColor = g2d.getColor();
        Stroke origStroke = g2d.getStroke();
        g2d.setColor(color);
        g2d.setStroke(stroke);
        g2d.drawLine(x1, y1, x2, y2);
        // Put the stroke and colour back so the next object drawn on this Graphics starts
        // unstyled.
        g2d.setStroke(origStroke);
        g2d.setColor(origColor);
    }

    /**
     * Outline of the polygon through all given points, drawn with the given stroke.
     */
    public static void drawPolygon2(Graphics g, int[] xPoints, int[] yPoints, Color color, Stroke stroke) {
        Graphics2D g2d = (Graphics2D) g;
        Color origColor = g2d.getColor();
        Stroke origStroke = g2d.getStroke();
        g2d.setColor(color);
        g2d.setStroke(stroke);
        // The point count comes from xPoints, so yPoints needs at least as many entries.
        g2d.drawPolygon(xPoints, yPoints, xPoints.length);
        g2d.setStroke(origStroke);
        g2d.setColor(origColor);
    }

    /**
     * Outline of the polygon, drawn with the current stroke.
     */
    public static void drawPolygon(Graphics g, Polygon polygon, Color color) {
        // Uses whatever stroke g already has.
        Color origColor = g.getColor();
        g.setColor(color);
        g.drawPolygon(polygon);
        g.setColor(origColor);
    }

    /**
     * nPoints bounds how many entries of each array are used.
     */
    public static void fillPolygon(Graphics g, int[] xPoints, int[] yPoints, int nPoints, Color color) {
        Color origColor = g.getColor();
        g.setColor(color);
        g.fillPolygon(xPoints, yPoints, nPoints);
        g.setColor(origColor);
    }

    public static void fillPolygon(Graphics g, Polygon polygon, Color color) {
        Color origColor = g.getColor();
        g.setColor(color);
        g.fillPolygon(polygon);
        g.setColor(origColor);
    }

    /**
     * Outline of the oval inscribed in the given rectangle, lineWidth pixels wide.
     */
    public static void drawOval(Graphics g, int x, int y, int width, int height, int lineWidth, Color color) {
        Graphics2D g2d = (Graphics2D) g;
        Color origColor = g2d.getColor();
        Stroke origStroke = g2d.getStroke();
        g2d.setColor(color);
        // A fresh BasicStroke per call, lineWidth pixels wide, with BasicStroke's default caps and
        // joins.
        g2d.setStroke(new BasicStroke(lineWidth));
        g2d.drawOval(x, y, width, height);
        g2d.setStroke(origStroke);
        g2d.setColor(origColor);
    }

    public static void fillOval(Graphics g, int x, int y, int width, int height, Color color) {
        Color origColor = g.getColor();
        g.setColor(color);
        g.fillOval(x, y, width, height);
        g.setColor(origColor);
    }

    /**
     * Draws the text with its baseline starting at x, y.
     */
    public static void drawString(Graphics g, String text, int x, int y, Font font, Color color) {
        // Only the colour and font change here, so those are the only state put back.
        Color origColor = g.getColor();
        Font origFont = g.getFont();
        g.setColor(color);
        g.setFont(font);
        g.drawString(text, x, y);
        g.setFont(origFont);
        g.setColor(origColor);
    }

    /**
     * Draws the text turned about its start point x, y by angle degrees, counter-clockwise as in MQL (90 reads
     * upwards).
     */
    public static void drawString(Graphics g, String text, int x, int y, Font font, Color color, double angle) {
        Graphics2D g2d = (Graphics2D) g;
        AffineTransform origTransform = g2d.getTransform();
        // Java2D turns positive angles clockwise on screen because y grows downward. Negating
        // makes MQL's counter-clockwise angles work: 90 becomes about -1.571 radians, so the text
        // reads upward. Turning about x, y keeps the start point fixed.
        g2d.rotate(-Math.toRadians(angle), x, y);
        // The call restores colour and font itself. The transform is restored separately below.
        drawString(g2d, text, x, y, font, color);
        // Without this reset the rotation would carry over to everything drawn afterwards on g2d.
        g2d.setTransform(origTransform);
    }
}
