/*
 * Builds a chart comment from one stored comment string plus the text of each registered label,
 * and styles it after the first label. Callers register labels and set the text, then call
 * updateCommentText to write the result. clearComment blanks the chart comment but keeps the
 * stored text and labels. Neither method does anything unless the controller is a
 * StrategyController that has a chart.
 */
package com.dalralix.connector.engine.helper;

import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.ILabelChartObject;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.controller.StrategyController;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.awt.Font;
import java.util.LinkedHashSet;
import java.util.Set;

public class CommentHelper {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(CommentHelper.class);
	
	/**
	 * Insertion-ordered, so label lines appear in the order they were added and the first label
	 * added sets the position, color and font of the whole comment; adding the same label again
	 * keeps one entry.
	 */
	private Set<ILabelChartObject> labelSet = new LinkedHashSet<ILabelChartObject>();
	private String commentText;
	private Font defaultFont = new Font("Dialog Input", Font.PLAIN, 9);
	private ConnectorController controller;
	
	public CommentHelper(ConnectorController controller) {
		this.controller = controller;
	}
	
	
	// alignment values as in SwingConstants (LEFT=2, RIGHT=4, TOP=1, BOTTOM=3)
	enum Corner {
		topLeft(2, 1),
		topRight(4, 1),
		bottomLeft(2, 3),
		bottomRight(4, 3);
		
		private int horizontalAlignment;
		private int verticalAlignment;
		
		private Corner(int horizontalAlignment, int verticalAlignment) {
			this.horizontalAlignment = horizontalAlignment;
			this.verticalAlignment = verticalAlignment;
		}
		
		public int getHorizontalAlignment() {
			return horizontalAlignment;
		}
		public int getVerticalAlignment() {
			return verticalAlignment;
		}
		
	}

	
	/**
	 * Returns null for any other controller type, and both public methods treat null as nothing to
	 * draw on.
	 */
	protected IChart getChart() {
		return controller instanceof StrategyController? ((StrategyController)controller).getChart() : null;
	}
	
	public void addLabel(ILabelChartObject label) {
		labelSet.add(label);
	}
	
	public void removeLabel(ILabelChartObject label) {
		labelSet.remove(label);
	}
	
	/**
	 * Replaces the previous text rather than appending to it; null drops it from the output.
	 */
	public void addComment(String comment) {
		this.commentText = comment;
	}
	
	public void clearComment() {
		IChart chart = getChart();
		if ( chart == null ) {
			return;
		}
		chart.comment("");
	}
	
	public void updateCommentText() {
		IChart chart = getChart();
		if ( chart == null ) {
			return;
		}
		// For comment "A" and labels "x" and "y" the result is "A\nx\ny"; without comment text it
		// starts with a newline.
		StringBuilder sb = new StringBuilder();
		
		if ( commentText != null ) {
			sb.append(commentText);
		}
		for( ILabelChartObject label : labelSet ) {
			sb.append("\n").append(label.getText());
		}
		
		if ( ! sb.toString().equals("")) {
			chart.comment(sb.toString());
		}
		
		// With no labels, the unstyled text written above is the final output.
		if((labelSet).size() == 0 ) {
			LOGGER.debug("updateComment - %s", sb.toString().replaceAll("\n", "; "));
			return;
		}
		
		ILabelChartObject label = labelSet.toArray(new ILabelChartObject[labelSet.size()])[0];
		
		// A corner of -1 falls back to topLeft; values 0 to 3 pick the constants in their declared
		// order.
		Corner corner = Corner.values()[label.getAttrInt(IChartObject.ATTR_INT.CORNER) == -1 ? 0 : label.getAttrInt(IChartObject.ATTR_INT.CORNER)];
		getChart().setCommentHorizontalPosition(corner.getHorizontalAlignment());
		chart.setCommentVerticalPosition(corner.getVerticalAlignment());
		chart.setCommentColor(label.getColor());
		// Only the size comes from the label; the family and plain style come from defaultFont.
		Font font = defaultFont.deriveFont((float)label.getAttrInt(IChartObject.ATTR_INT.FONTSIZE));
		chart.setCommentFont(font);
		
		chart.comment(sb.toString());
		
		if ( LOGGER.isDebugEnabled() ) {
			LOGGER.debug("updateComment - %s, %s, %s, %s", sb.toString().replaceAll("\n", "; "), corner, label.getColor(), font);
		}
	}

}
