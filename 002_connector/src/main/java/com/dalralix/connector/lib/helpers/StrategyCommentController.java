/*
 * Builds a strategy's chart comment from one stored comment text plus the text of every registered
 * label, and styles it after the first registered label. Callers register labels and set text,
 * then call updateCommentText to push the combined string to the chart. clearComment blanks the
 * chart but keeps the stored text and labels, so the next update shows them again. Every chart
 * call is skipped when the controller is not a StrategyController, because getChart then returns
 * null.
 */
package com.dalralix.connector.lib.helpers;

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

public class StrategyCommentController
{

    private static final Logger LOGGER = LoggerFactory.getLogger(StrategyCommentController.class);

    /**
     * Insertion-ordered and duplicate-free, so the first label added stays first and decides the
     * corner, color and font in updateCommentText.
     */
    private Set<ILabelChartObject> labelSet = new LinkedHashSet<ILabelChartObject>();

    private String commentText;

    /**
     * Maps a label's CORNER attribute, by ordinal 0 to 3, to the horizontal and vertical values
     * that are passed to the chart's comment position setters.
     */
    enum Corner
    {

        topLeft(2, 1), topRight(4, 1), bottomLeft(2, 3), bottomRight(4, 3);

        private int horizontalAlignment, verticalAlignment;

        Corner(int horizontalAlignment, int verticalAlignent)
        {
            this.horizontalAlignment = horizontalAlignment;
            this.verticalAlignment = verticalAlignent;
        }

        public int getHorizontalAlignment()
        {
            return horizontalAlignment;
        }

        public int getVerticalAlignment()
        {
            return verticalAlignment;
        }

    }

    private Font defaultFont = new Font("Dialog Input", Font.PLAIN, 9);

    private ConnectorController controller;

    public StrategyCommentController(ConnectorController controller)
    {
        this.controller = controller;
    }

    protected IChart getChart()
    {
        return controller instanceof StrategyController ? ((StrategyController) controller).getChart() : null;
    }

    public void addLabel(ILabelChartObject label)
    {
        labelSet.add(label);
    }

    public void removeLabel(ILabelChartObject label)
    {
        labelSet.remove(label);
    }

    public void addComment(String comment)
    {
        this.commentText = comment;
    }

    public void clearComment()
    {
        IChart chart = getChart();

        if (chart == null)
        {
            return;
        }

        chart.comment("");
    }

    public void updateCommentText()
    {
        IChart chart = getChart();

        if (chart == null)
        {
            return;
        }

        // Puts the stored text first, then each label's text on its own line: text "A" with labels
        // "B" and "C" gives "A\nB\nC", which is logged as "A; B; C". With no stored text, the
        // result starts with a line break.
        StringBuilder sb = new StringBuilder();

        if (commentText != null)
        {
            sb.append(commentText);
        }

        for (ILabelChartObject label : labelSet)
        {
            sb.append("\n").append(label.getText());
        }

        // An empty result is not sent, so with no text and no labels the chart keeps whatever
        // comment it had before.
        if (!sb.toString().equals(""))
        {
            chart.comment(sb.toString());
        }

        if (labelSet.size() == 0)
        {

            LOGGER.debug("updateComment - %s", sb.toString().replaceAll("\n", "; "));
            return;
        }

        ILabelChartObject label = labelSet.toArray(new ILabelChartObject[0])[0];

        // A CORNER value of -1 falls back to topLeft. Any other value indexes Corner.values()
        // directly, so a value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        Corner corner = Corner.values()[label.getAttrInt(IChartObject.ATTR_INT.CORNER) == -1 ? 0
                : label.getAttrInt(IChartObject.ATTR_INT.CORNER)];

        getChart().setCommentHorizontalPosition(corner.getHorizontalAlignment());
        chart.setCommentVerticalPosition(corner.getVerticalAlignment());

        chart.setCommentColor(label.getColor());

        // deriveFont with a float changes only the size, so a FONTSIZE of 12 yields a plain
        // 12-point copy of the default font.
        Font font = defaultFont.deriveFont((float) label.getAttrInt(IChartObject.ATTR_INT.FONTSIZE));
        chart.setCommentFont(font);

        chart.comment(sb.toString());

        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("updateComment - %s, %s, %s, %s", sb.toString().replaceAll("\n", "; "), corner,
                    label.getColor(), font);
        }
    }
}
