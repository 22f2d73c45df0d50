/*
 * Renders a chart object at its first anchor point (time 0, price 0) in one of two ways, depending
 * on the arrow code. draw calls the superclass draw first. Codes 5 and 6 go to drawPriceMarker,
 * which draws a short leader line and a white boxed label showing the price. Every other code goes
 * to drawSymbol, which looks the code up in symbolMap and draws that character centred on the
 * anchor. Colour, line width, stroke and font all come from inherited object state.
 */
package com.dalralix.connector.library.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.DrawingUtils;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignalArrow extends IndChartObject {
	private static final Logger LOGGER = LoggerFactory.getLogger(SignalArrow.class);
	
	
	public SignalArrow(int mqlType) {
		super(mqlType);
	}

	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
		// The inherited drawing step runs before the branch, so it also runs for price labels,
		// which return early.
		super.draw(g, indicatorDrawingSupport);

		int arrowCode = getArrowcode();
		// Arrow codes 5 and 6 are price labels rather than symbols
		if (arrowCode == 6 || arrowCode == 5) {
			drawPriceMarker(g, indicatorDrawingSupport);
			return;
		}
		
		// Both coordinates come from anchor 0 only; no other anchor of the object is read here.
		int y1 = DrawingUtils.getY (indicatorDrawingSupport, getPrice(0));
		int x  = DrawingUtils.getX(indicatorDrawingSupport, getTime(0));

		// The line width doubles as the symbol size, which drawSymbol turns into a font size.
		drawSymbol(g, x, y1, arrowCode, getLineWidth(), getColor());
		if (LOGGER.isDebugEnabled()) LOGGER.debug("draw %s, draw coords: x=%s y1=%s symbol=%s, width=%s", this, x, y1, arrowCode, getLineWidth());
	}
	
	public void drawPriceMarker(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
		
        // Pixel position of anchor 0; the price text is later drawn with its baseline on this y.
        int y = DrawingUtils.getY (indicatorDrawingSupport, getPrice(0));
        int xLine  = DrawingUtils.getX(indicatorDrawingSupport, getTime(0));
        
    	// Draw line:
        int xText  = xLine + 20;        
        
        // The leader runs 20 pixels right from the anchor to where the label starts, in the
        // object's colour and stroke.
        GraphicsUtil.drawLine(g, xLine, y, xText, y, getColor(), getStroke());
        
        // Draw marker:
		// Prepare rectangle marker for text:
        String priceText = String.format("%.5f", getPrice(0));
		
		// The measured size of the text in the object's font decides the box size, so a longer
		// price string gets a wider box.
		Dimension dim = DrawingUtils.getDimension(priceText, getFont());
		int pad = 5;
		// The box pads the text by 5 pixels on each side, and since the baseline sits at y, it
		// spans from 5 below the baseline to the text height plus 5 above it. Example: xText 120,
		// y 200 and a 50 by 12 text give x from 115 to 175 and y from 183 to 205.
		int xp1 = xText - pad; 
		int yp1 = y + pad;

		int xp2 = (int) (xText + dim.getWidth() + pad); 
		int yp2 = (int) (y - dim.getHeight() - pad);

		// Corners are listed as bottom left, bottom right, top right, top left, which closes the
		// rectangle.
		Polygon polygon = new Polygon(new int[] { xp1, xp2, xp2, xp1 }, new int[] { yp1, yp1, yp2, yp2 }, 4);
		// The white fill must come before the outline and the text, or it would paint over them.
		GraphicsUtil.fillPolygon(g, polygon, Color.WHITE);				
		GraphicsUtil.drawPolygon(g, polygon, getColor());
		
		// Draw text:
		GraphicsUtil.drawString(g, priceText, xText, y, getFont(), getColor());    	        

        if (LOGGER.isDebugEnabled()) LOGGER.debug("drawPriceMarker %s: %s %.5f %s, draw coords: xLine=%s xText=%s y=%s, rectangle coords: xp1=%s yp1=%s xp2=%s yp2=%s",
        		getClass().getSimpleName(), CommonHelpers.sdf.format(getTime(0)), getPrice(0), getText(), 
        		xLine, xText, y,
        		xp1, yp1, xp2, yp2);      
	}		

	private void drawSymbol(Graphics g, int x, int y, int arrowCode, float size, Color color) {
		// Unmapped codes fall back to the symbol of code 242
		char[] charToDraw = Character.toChars((symbolMap.get(arrowCode) == null ? symbolMap.get(242) : symbolMap.get(arrowCode)).intValue());
		// Size grows by 5 points per width unit from a base of 12, so width 1 gives 17 and width 2
		// gives 22.
		float fontSize = 12f + 5f * size;
		
		// The caller's font and colour are saved here and restored at the end, so the shared
		// Graphics is left unchanged for later drawing.
		Font fontOrig = g.getFont();
		Font font = fontOrig.deriveFont(fontSize);
		g.setFont(font);
		Color origColor = g.getColor();
		g.setColor(color);

		FontMetrics fm = g.getFontMetrics(font);
		Rectangle2D rect = fm.getStringBounds(String.valueOf(charToDraw), g);
	    // The glyph is shifted left by half its measured width and down by half the font ascent,
	    // so its middle lands near (x, y). The int cast happens before the division, so a width of
	    // 21.6 becomes 21 / 2 = 10.
	    g.drawChars(charToDraw, 0, charToDraw.length, x - (int)rect.getWidth() / 2, y + fm.getAscent() / 2);
		
		g.setFont(fontOrig);
		g.setColor(origColor);
	}	
	
	// Maps arrow codes to Unicode code points; null means no mapping
	private static final Map<Integer, Integer> symbolMap = new HashMap<Integer, Integer> () {{
		// Keys run from 32 to 255, with 61 absent. Lower codes such as 5 and 6 are not here
		// because draw handles them before any lookup. The map is filled once, when the class
		// loads, by the initializer block of an anonymous HashMap subclass.
		put(32, 32);
		put(33, 9999);
		put(34, 9986);
		put(35, 9985);
		put(36, 128083);
		put(37, 128276);
		put(38, 128214);
		put(39, null);
		put(40, 9742);
		put(41, 9990);
		put(42, 9993);
		put(43, null);
		put(44, 128234);
		put(45, 128235);
		put(46, 128236);
		put(47, 128237);
		put(48, 128193);
		put(49, 128194);
		put(50, 128196);
		put(51, null);
		put(52, null);
		put(53, null);
		put(54, 8987);
		put(55, 9000);
		put(56, null);
		put(57, null);
		put(58, 128187);
		put(59, null);
		put(60, 128190);
		put(62, 9991);
		put(63, 9997);
		put(64, null);
		put(65, 9996);
		put(66, 128076);
		put(67, 9757);
		put(68, 9759);
		put(69, 9756);
		put(70, 9758);
		put(71, 9757);
		put(72, 9759);
		put(73, 9995);
		put(74, 9786);
		put(75, 128528);
		put(76, 9785);
		put(77, 128163);
		put(78, 9760);
		put(79, 9872);
		put(80, 128681);
		put(81, 9992);
		put(82, 9788);
		put(83, 128167);
		put(84, 10052);
		put(85, null);
		put(86, 10014);
		put(87, null);
		put(88, 10016);
		put(89, 10017);
		put(90, 9770);
		put(91, 9775);
		put(92, 2384);
		put(93, 9784);
		put(94, 9800);
		put(95, 9801);
		put(96, 9802);
		put(97, 9803);
		put(98, 9804);
		put(99, 9805);
		put(100, 9806);
		put(101, 9807);
		put(102, 9808);
		put(103, 9809);
		put(104, 9810);
		put(105, 9811);
		put(106, 38);
		put(107, 38);
		put(108, 9679);
		put(109, 10061);
		put(110, 9632);
		put(111, 9633);
		put(112, null);
		put(113, 10065);
		put(114, 10066);
		put(115, 11047);
		put(116, 10731);
		put(117, 9670);
		put(118, 10070);
		put(119, 11045);
		put(120, 8999);
		put(121, 9043);
		put(122, 8984);
		put(123, 10048);
		put(124, 10047);
		put(125, 10077);
		put(126, 10078);
		put(127, 9647);
		put(128, 9450);
		put(129, 9312);
		put(130, 9313);
		put(131, 9314);
		put(132, 9315);
		put(133, 9316);
		put(134, 9317);
		put(135, 9318);
		put(136, 9319);
		put(137, 9320);
		put(138, 9321);
		put(139, 9471);
		put(140, 10102);
		put(141, 10103);
		put(142, 10104);
		put(143, 10105);
		put(144, 10106);
		put(145, 10107);
		put(146, 10108);
		put(147, 10109);
		put(148, 10110);
		put(149, 10111);
		put(150, null);
		put(151, null);
		put(152, null);
		put(153, null);
		put(154, null);
		put(155, null);
		put(156, null);
		put(157, null);
		put(158, 183);
		put(159, 8226);
		put(160, 9642);
		put(161, 9675);
		put(162, 11093);
		put(163, null);
		put(164, 9673);
		put(165, 9678);
		put(166, null);
		put(167, 9642);
		put(168, 9723);
		put(169, null);
		put(170, 10022);
		put(171, 9733);
		put(172, 10038);
		put(173, 10036);
		put(174, 10041);
		put(175, 10037);
		put(176, null);
		put(177, 8982);
		put(178, 10209);
		put(179, 8977);
		put(180, null);
		put(181, 10026);
		put(182, 10032);
		put(183, 128336);
		put(184, 128337);
		put(185, 128338);
		put(186, 128339);
		put(187, 128340);
		put(188, 128341);
		put(189, 128342);
		put(190, 128343);
		put(191, 128344);
		put(192, 128345);
		put(193, 128346);
		put(194, 128347);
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
		put(213, 9003);
		put(214, 8998);
		put(215, null);
		put(216, 10146);
		put(217, 8679);
		put(218, 8681);
		put(219, null);
		put(220, 10162);
		put(221, 8679);
		put(222, 8681);
		put(223, null);
		put(224, null);
		put(225, null);
		put(226, null);
		put(227, null);
		put(228, null);
		put(229, null);
		put(230, null);
		put(231, null);
		put(232, 10132);
		put(233, 8679);
		put(234, 8681);
		put(235, null);
		put(236, null);
		put(237, null);
		put(238, null);
		put(239, 8678);
		put(240, 8680);
		put(241, 8679);
		put(242, 8681);
		put(243, 11012);
		put(244, 8691);
		put(245, 11008);
		put(246, 11009);
		put(247, 11011);
		put(248, 11010);
		put(249, 9645);
		put(250, 9643);
		put(251, 10007);
		put(252, 10003);
		put(253, 9746);
		put(254, 9745);
		put(255, null);
	}};
	   	
}
