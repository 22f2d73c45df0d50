/*
 * Draws a chart marker at the object's first time and price point. The marker is either a single
 * text glyph or, for arrow codes 5 and 6, a short horizontal line ending in a boxed price label.
 * draw converts the anchor to pixel coordinates through DrawingHelper and then hands off to
 * drawPriceMarker or drawSymbol. drawSymbol turns the arrow code into a Unicode code point through
 * the static symbol table, scales the font by the line width and centers the glyph on the anchor.
 * Both paths take color, font and stroke from the inherited chart object state.
 */
package com.dalralix.connector.lib.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignalArrow extends IndChartObject {

    /**
     * Class-level logger, used only for the debug traces in draw and drawPriceMarker.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SignalArrow.class);

    /**
     * The type code goes unchanged to the base chart object; this class keeps no per-instance
     * state of its own.
     */
    public SignalArrow(int mqlType) {
        super(mqlType);
    }
    
    // Wingdings symbols -> Unicode
    private static final Map<Integer, Integer> symbolMap = new HashMap<Integer, Integer>() {{
        // Keys run from 32 to 255. A key mapped to null, or one left out such as 61, has no glyph
        // here, and drawSymbol replaces it with the entry for 242. Several values lie above 0xFFFF
        // and need two chars when drawn.
        put(32, 0x0020);
        put(33, 0x270F);
        put(34, 0x2702);
        put(35, 0x2701);
        put(36, 0x1F453);
        put(37, 0x1F514);
        put(38, 0x1F4D6);
        put(39, null);
        put(40, 0x260E);
        put(41, 0x2706);
        put(42, 0x2709);
        put(43, null);
        put(44, 0x1F4EA);
        put(45, 0x1F4EB);
        put(46, 0x1F4EC);
        put(47, 0x1F4ED);
        put(48, 0x1F4C1);
        put(49, 0x1F4C2);
        put(50, 0x1F4C4);
        put(51, null);
        put(52, null);
        put(53, null);
        put(54, 0x231B);
        put(55, 0x2328);
        put(56, null);
        put(57, null);
        put(58, 0x1F4BB);
        put(59, null);
        put(60, 0x1F4BE);
        put(62, 0x2707);
        put(63, 0x270D);
        put(64, null);
        put(65, 0x270C);
        put(66, 0x1f44c);
        put(67, 0x261D);
        put(68, 0x261F);
        put(69, 0x261C);
        put(70, 0x261E);
        put(71, 0x261D);
        put(72, 0x261F);
        put(73, 0x270B);
        put(74, 0x263A);
        put(75, 0x1F610);
        put(76, 0x2639);
        put(77, 0x1F4A3);
        put(78, 0x2620);
        put(79, 0x2690);
        put(80, 0x1F6A9);
        put(81, 0x2708);
        put(82, 0x263C);
        put(83, 0x1F4A7);
        put(84, 0x2744);
        put(85, null);
        put(86, 0x271E);
        put(87, null);
        put(88, 0x2720);
        put(89, 0x2721);
        put(90, 0x262A);
        put(91, 0x262F);
        put(92, 0x0950);
        put(93, 0x2638);
        put(94, 0x2648);
        put(95, 0x2649);
        put(96, 0x264A);
        put(97, 0x264B);
        put(98, 0x264C);
        put(99, 0x264D);
        put(100, 0x264E);
        put(101, 0x264F);
        put(102, 0x2650);
        put(103, 0x2651);
        put(104, 0x2652);
        put(105, 0x2653);
        put(106, 0x0026);
        put(107, 0x0026);
        put(108, 0x25CF);
        put(109, 0x274D);
        put(110, 0x25A0);
        put(111, 0x25A1);
        put(112, null);
        put(113, 0x2751);
        put(114, 0x2752);
        put(115, 0x2B27);
        put(116, 0x29EB);
        put(117, 0x25C6);
        put(118, 0x2756);
        put(119, 0x2B25);
        put(120, 0x2327);
        put(121, 0x2353);
        put(122, 0x2318);
        put(123, 0x2740);
        put(124, 0x273F);
        put(125, 0x275D);
        put(126, 0x275E);
        put(127, 0x25AF);
        put(128, 0x24EA);
        put(129, 0x2460);
        put(130, 0x2461);
        put(131, 0x2462);
        put(132, 0x2463);
        put(133, 0x2464);
        put(134, 0x2465);
        put(135, 0x2466);
        put(136, 0x2467);
        put(137, 0x2468);
        put(138, 0x2469);
        put(139, 0x24FF);
        put(140, 0x2776);
        put(141, 0x2777);
        put(142, 0x2778);
        put(143, 0x2779);
        put(144, 0x277A);
        put(145, 0x277B);
        put(146, 0x277C);
        put(147, 0x277D);
        put(148, 0x277E);
        put(149, 0x277F);
        put(150, null);
        put(151, null);
        put(152, null);
        put(153, null);
        put(154, null);
        put(155, null);
        put(156, null);
        put(157, null);
        put(158, 0x00B7);
        put(159, 0x2022);
        put(160, 0x25AA);
        put(161, 0x25CB);
        put(162, 0x2B55);
        put(163, null);
        put(164, 0x25C9);
        put(165, 0x25CE);
        put(166, null);
        put(167, 0x25AA);
        put(168, 0x25FB);
        put(169, null);
        put(170, 0x2726);
        put(171, 0x2605);
        put(172, 0x2736);
        put(173, 0x2734);
        put(174, 0x2739);
        put(175, 0x2735);
        put(176, null);
        put(177, 0x2316);
        put(178, 0x27E1);
        put(179, 0x2311);
        put(180, null);
        put(181, 0x272A);
        put(182, 0x2730);
        put(183, 0x1F550);
        put(184, 0x1F551);
        put(185, 0x1F552);
        put(186, 0x1F553);
        put(187, 0x1F554);
        put(188, 0x1F555);
        put(189, 0x1F556);
        put(190, 0x1F557);
        put(191, 0x1F558);
        put(192, 0x1F559);
        put(193, 0x1F55A);
        put(194, 0x1F55B);
        put(195, null);
        put(196, null);
        put(197, null);
        put(198, null);
        put(199, null);
        put(200, null);
        put(201, null);
        put(202, null);
        put(203, null);
        put(204, null);
        put(205, null);
        put(206, null);
        put(207, null);
        put(208, null);
        put(209, null);
        put(210, null);
        put(211, null);
        put(212, null);
        put(213, 0x232B);
        put(214, 0x2326);
        put(215, null);
        put(216, 0x27A2);
        put(217, 0x21E7);
        put(218, 0x21E9);
        put(219, null);
        put(220, 0x27B2);
        put(221, 0x21E7);
        put(222, 0x21E9);
        put(223, null);
        put(224, null);
        put(225, null);
        put(226, null);
        put(227, null);
        put(228, null);
        put(229, null);
        put(230, null);
        put(231, null);
        put(232, 0x2794);
        put(233, 0x21E7);
        put(234, 0x21E9);
        put(235, null);
        put(236, null);
        put(237, null);
        put(238, null);
        put(239, 0x21E6);
        put(240, 0x21E8);
        put(241, 0x21E7);
        put(242, 0x21E9);
        put(243, 0x2B04);
        put(244, 0x21F3);
        put(245, 0x2B00);
        put(246, 0x2B01);
        put(247, 0x2B03);
        put(248, 0x2B02);
        put(249, 0x25AD);
        put(250, 0x25AB);
        put(251, 0x2717);
        put(252, 0x2713);
        put(253, 0x2612);
        put(254, 0x2611);
        put(255, null);
    }};

    @Override
    public void draw(final Graphics g, final IIndicatorDrawingSupport indicatorDrawingSupport) {
        // The inherited drawing step runs before either marker path, so it also runs for the
        // price-marker case that returns early.
        super.draw(g, indicatorDrawingSupport);
        
        final int arrowCode = getArrowcode();
        // Codes 5 and 6 skip the glyph table and draw the price label instead; the return stops a
        // glyph from also being drawn.
        if (arrowCode == 6 || arrowCode == 5) {
            drawPriceMarker(g, indicatorDrawingSupport);
            return;
        }
        
        // Only the first anchor point is used: price maps to the vertical pixel and time to the
        // horizontal one.
        final int y1 = DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
        final int x = DrawingHelper.getX(indicatorDrawingSupport, getTime(0));

        // The line width doubles as the glyph size, so width 1 gives a 17-point font in
        // drawSymbol.
        drawSymbol(g, x, y1, arrowCode, getLineWidth(), getColor());
        
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s, draw coords: x=%s y1=%s symbol=%s, width=%s", this, x, y1, arrowCode, getLineWidth());
        }
    }
    
    /**
     * Draws a line to the right of the point and a boxed price label at its end.
     */
    public void drawPriceMarker(final Graphics g, final IIndicatorDrawingSupport indicatorDrawingSupport) {
        final int y = DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));  
        final int xLine = DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
        // The label always starts a fixed 20 pixels right of the anchor, so the connecting line is
        // 20 pixels long at any zoom level.
        final int xText = xLine + 20;
        GraphicsUtil.drawLine(g, xLine, y, xText, y, getColor(), getStroke());

        // Five decimal places are always shown; String.format uses the default locale, so the
        // decimal separator can differ between machines.
        final String priceText = String.format("%.5f", getPrice(0));
        final Dimension dim = DrawingHelper.getDimension(priceText, getFont());
        int pad = 5;
        // The box reaches 5 pixels past the text on every side. Screen y grows downward, so yp1
        // lies below the baseline and yp2 lies above the top of the text. Example: xText 120, y
        // 200 and text 50 by 12 give corners (115,205) and (175,183).
        int xp1 = xText - pad;
        int yp1 = y + pad;
        int xp2 = (int) (xText + dim.getWidth() + pad);
        int yp2 = (int) (y - dim.getHeight() - pad);
        Polygon polygon = new Polygon(new int[] {xp1, xp2, xp2, xp1}, new int[] {yp1, yp1, yp2, yp2}, 4);
        // The box is filled white first, then outlined, then the text is drawn, so the outline
        // stays visible and the price is readable over whatever lies behind it.
        GraphicsUtil.fillPolygon(g, polygon, Color.WHITE);
        GraphicsUtil.drawPolygon(g, polygon, getColor());
        
        // The text baseline sits at the anchor's y, which is why the box extends mostly upward
        // from it.
        GraphicsUtil.drawString(g, priceText, xText, y, getFont(), getColor());        
        
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("drawPriceMarker %s: %s %.5f %s, draw coords: xLine=%s xText=%s y=%s, rectangle coords: xp1=%s yp1=%s xp2=%s yp2=%s", 
                this.getClass().getSimpleName(), CommonHelpers.sdf.format(getTime(0)), getPrice(0), getText(), xLine, xText, y, xp1, yp1, xp2, yp2);
        }
    }
    
    private void drawSymbol(Graphics g, int x, int y, int arrowCode, float size, Color color) {
        // unknown or unmapped codes fall back to the symbol of code 242
        char[] charToDraw = Character.toChars((symbolMap.get(arrowCode) == null ? symbolMap.get(242) : symbolMap.get(arrowCode)).intValue());
        // Width 0 still gives a 12-point glyph, and each unit of width adds 5 points, so width 2
        // draws at 22 points.
        float fontSize = 12 + 5 * size;
        // The cast requires a Graphics2D. The original font and color are saved here and restored
        // at the end, so later drawing on the same context is unaffected.
        Font fontOrig = ((Graphics2D)g).getFont();
        Font font = fontOrig.deriveFont(fontSize);
        ((Graphics2D)g).setFont(font);
        Color origColor = g.getColor();
        g.setColor(color);
        FontMetrics fm = g.getFontMetrics(font);
        Rectangle2D rect = fm.getStringBounds(String.valueOf(charToDraw), g);
        // The glyph is centered horizontally by subtracting half of its truncated width. The
        // baseline is moved down by half the ascent so the glyph sits roughly centered on y.
        // Example: width 15.6 and ascent 20 at (100,50) draw at (93,60).
        g.drawChars(charToDraw, 0, charToDraw.length, x - (int)rect.getWidth() / 2, y + fm.getAscent() / 2);
        ((Graphics2D)g).setFont(fontOrig);
        g.setColor(origColor);
    }

}
