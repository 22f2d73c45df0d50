/*
 * Keeps a chart's comment text plus a set of label objects and pushes them to the chart as one
 * combined comment. Callers register labels with addLabel and removeLabel, set the base text with
 * addComment, then call updateCommentText to build and send the comment. The first label still in
 * the set supplies the comment's position, color and font size. clearComment only blanks the chart
 * and keeps the stored text and labels, so the next update shows them again.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.ILabelChartObject;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.awt.Font;
import java.util.LinkedHashSet;
import java.util.Set;

public class CommentController {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommentController.class);

    /**
     * Each corner holds the pair of values passed to the chart's horizontal and vertical comment
     * position setters; declaration order matters because a label's CORNER attribute is used as
     * the index into values().
     */
    enum Corner {
        topLeft(2, 1)
        ,topRight(4, 1)
        ,bottomLeft(2, 3)
        ,bottomRight(4, 3)
        ;

        private int horizontalAlignment;
        private int verticalAlignment;

        private Corner(int horizontalAlignment, int verticalAlignent){
            this.horizontalAlignment = horizontalAlignment;
            this.verticalAlignment = verticalAlignent;
        }

        public int getHorizontalAlignment() {
            return horizontalAlignment;
        }

        public int getVerticalAlignment() {
            return verticalAlignment;
        }
    }

    private IChart chart;
    /**
     * Insertion-ordered, so the comment lines follow the order labels were added, and adding the
     * same label twice has no effect.
     */
    private Set<ILabelChartObject> labelSet = new LinkedHashSet<ILabelChartObject>();
    private String commentText;
    private Font defaultFont = new Font("Dialog Input", Font.PLAIN, 9);


    public CommentController(IChart chart) {
        this.chart = chart;
    }

    public void  addLabel(ILabelChartObject label) {
        labelSet.add(label);
    }

    public void removeLabel(ILabelChartObject label) {
        labelSet.remove(label);
    }

    public void addComment(String comment) {
        this.commentText = comment;
    }

    public void clearComment() {
        chart.comment("");
    }

    /**
     * Builds the base text followed by each label's text on its own line, for example base "A"
     * with labels "B" and "C" gives "A\nB\nC"; with a null base and labels present the text starts
     * with a newline.
     */
    public void updateCommentText() {
        StringBuilder sb = new StringBuilder();
        if (commentText != null) {
            sb.append(commentText);
        }
        for (ILabelChartObject label : labelSet) {
            sb.append("\n").append(label.getText());
        }
        // An empty result is not sent, so with no base text and no labels the chart keeps its
        // previous comment.
        if (!sb.toString().equals("")) {
            chart.comment(sb.toString());
        }
        // Without labels only the text is shown, using whatever position, color and font the chart
        // already has.
        if (labelSet.size() == 0) {
            LOGGER.debug("updateComment - %s", sb.toString().replaceAll("\n", "; "));
            return;
        }
        // the first label added decides position, color and font of the comment
        ILabelChartObject label = ((ILabelChartObject[])labelSet.toArray(new ILabelChartObject[]{}))[0];
        // CORNER must be -1 or 0 to 3; -1 falls back to topLeft, and 0 to 3 select topLeft,
        // topRight, bottomLeft and bottomRight.
        Corner corner = Corner.values()[label.getAttrInt(IChartObject.ATTR_INT.CORNER) == -1 ? 0 : label.getAttrInt(IChartObject.ATTR_INT.CORNER)];
        chart.setCommentHorizontalPosition(corner.getHorizontalAlignment());
        chart.setCommentVerticalPosition(corner.getVerticalAlignment());
        chart.setCommentColor(label.getColor());
        // The label's FONTSIZE is used directly as the point size, with the family and style of
        // the default font.
        Font font = defaultFont.deriveFont((float) label.getAttrInt(IChartObject.ATTR_INT.FONTSIZE));
        chart.setCommentFont(font);
        // The comment is sent again after the position, color and font have been set on the chart.
        chart.comment(sb.toString());
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("updateComment - %s, %s, %s, %s", sb.toString().replaceAll("\n","; "), corner, label.getColor(), font);
        }
    }
}
