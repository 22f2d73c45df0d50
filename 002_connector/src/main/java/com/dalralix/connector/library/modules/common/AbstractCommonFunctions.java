/*
 * Implements the shared library calls of translated MQL programs, routing output, dialogs, sounds
 * and timing through the controller passed to the constructor. Alert and Fail both set a flag that
 * hasFailed reports, and nothing here clears it. Comment and GetTickCount check whether the
 * controller runs an indicator or a strategy and take a different path for each. MessageBox turns
 * MQL button flags into a Swing dialog and maps the chosen button back to MQL return codes. Many
 * calls simply return a fixed result such as false, 0 or their argument.
 */
package com.dalralix.connector.library.modules.common;

import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.ICommonFunctions;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public abstract class AbstractCommonFunctions extends MqlModule implements ICommonFunctions {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractCommonFunctions.class);

    /**
     * Set by Alert and Fail and read back through hasFailed; no method in this class resets it, so
     * a single alert marks the rest of the run as failed.
     */
    private boolean wasAlert = false;

    public AbstractCommonFunctions(ConnectorController controller) {
        super(controller);
    }

    @Override
    public void Alert(Object... args) {
        String message = CommonHelpers.multiargToString("", args);
        // The dialog title is the simple class name of the running program instance, and the same
        // message is also written to the console's warning stream.
        AlertDialog.processAlert(getController().getConcreteInstance().getClass().getSimpleName(), message);
        getController().getConsole().getWarn().println("Alert: " + message);
        wasAlert = true;
    }

    @Override
    public int CheckPointer(Object obj) {
        return 0;
    }

    @Override
    public void Comment(Object... args) {
        String comment = CommonHelpers.multiargToString("", args);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Comment: " + comment);
        }
        // Indicators replace one comment text, while strategies append through their comment
        // controller; a strategy without a chart drops the comment without any message.
        if (getController().isIndicatorController()) {
            getIndicatorController().setCommentText(comment);
            return;
        }
        if (getChart() == null) {
            return;
        }

        getStrategyController().getCommentController().addComment(comment);
    }

    @Override
    public void DebugBreak() {

    }

    @Override
    public void ExpertRemove() throws JFException {
        stop();
    }

    @Override
    public Object GetPointer(Object object) {
        return object;
    }

    @Override
    public int GetTickCount() {
        int result = 0;
        // Indicators get 0 and a console warning instead of a tick count.
        if (isIndicatorController()) {
            getConsole().getWarn().println("GetTickCount() is not supported for indicators.");
        }
        else {
            result = getStrategyController().getTickCount();
        }
        return result;
    }

    @Override
    public int MessageBox(String text) {
        return MessageBox(text, "Message");
    }

    @Override
    public int MessageBox(String text, String caption) {
        return MessageBox(text, caption, 0);
    }

    @Override
    public int MessageBox(String text, String caption, int flags) {
        // Stays -1 when the dialog yields no value or a value that is not an Integer.
        int result = -1;
        int optionType = -1;

        // maps the MQL button flags to Swing option types
        switch (flags) {
            case 0:
                optionType = JOptionPane.DEFAULT_OPTION;
                break;
            case 1:
                optionType = JOptionPane.OK_CANCEL_OPTION;
                break;
            case 3:
                optionType = JOptionPane.YES_NO_CANCEL_OPTION;
                break;
            case 4:
                optionType = JOptionPane.YES_NO_OPTION;
                break;

            default: CommonHelpers.notSupported();
        }

        JOptionPane pane = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE, optionType);
        // createDialog returns a modal dialog with no parent, so setVisible blocks the calling
        // thread until the user picks a button or closes the window.
        JDialog dialog = pane.createDialog(null, caption);
        dialog.setVisible(true);
        Object selectedValue = pane.getValue();
        if (selectedValue == null) {
            return result;
        }

        if (selectedValue instanceof Integer) {
            result = ((Integer)selectedValue).intValue();
            // Closing the window maps to 0, OK in an OK or OK/Cancel box maps to 1, and Swing's
            // YES/NO/CANCEL indices 0/1/2 map to the MQL codes 6/7/2.
            if (result == -1) { /*CLOSED_OPTION*/
                result = 0;
            }
            else if (result == JOptionPane.OK_OPTION && (optionType == JOptionPane.DEFAULT_OPTION
                    || optionType == JOptionPane.OK_CANCEL_OPTION)) { /*ButtonOk*/
                result = 1;
            }
            else if (result == JOptionPane.YES_OPTION) { /*ButtonYes*/
                result = 6;
            }
            else if (result == JOptionPane.NO_OPTION) { /*ButtonNo*/
                result = 7;
            }
            else if (result == JOptionPane.CANCEL_OPTION) { /*ButtonCancel*/
                result = 2;
            }
            else {
                // OK_OPTION shares the value 0 with YES_OPTION, so an OK press is handled above
                // and never reaches here.
                CommonHelpers.notSupported();
            }
        }

        return result;
    }

    @Override
    public int PeriodSeconds() {
        return PeriodSeconds(getPeriod());
    }

    @Override
    public int PeriodSeconds(Period period) {
        // The interval is divided by 1000 and truncated to int, so an interval of 900000 yields
        // 900 and any remainder below 1000 is dropped.
        return (int)(period.getInterval() / 1000);
    }

    @Override
    public boolean PlaySound(String filename) {
        try (AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(new File(filename))) {
            AudioFormat af = audioInputStream.getFormat();
            // The buffer holds the whole sound at once, frame size times frame count, for example
            // 4-byte frames times 44100 frames gives 176400 bytes; the product is cast to int, so
            // the file must fit in one array.
            int nSize = (int)(af.getFrameSize() * audioInputStream.getFrameLength());
            byte[] audio = new byte[nSize];
            DataLine.Info info = new DataLine.Info(Clip.class, af, nSize);
            audioInputStream.read(audio, 0, nSize);
            Clip clip = (Clip) AudioSystem.getLine(info);
            // The line is closed once playback stops.
            clip.addLineListener(event -> {
                if (event.getType() == LineEvent.Type.STOP) {
                    event.getLine().close();
                }
            });
            clip.open(af, audio, 0, nSize);
            // start returns at once, so true means playback began, not that it finished; closing
            // the input stream afterwards does not stop the clip because it was opened from the
            // buffer, not the stream.
            clip.start();
            return true;
        } catch (Exception e) {
            LOGGER.error(e, "Failed to play sound");
            return false;
        }
    }

    /** Prints the arguments to the console, or to standard output if there is no console. **/
    @Override
    public void Print(Object... args) {
        // With a console, all arguments are joined into one line; without one, each argument is
        // printed on its own line.
        if (getConsole() != null) {
            getConsole().getOut().println(CommonHelpers.multiargToString("", args));
        }
        else {
            for (Object object : args) {
                System.out.println(object);
            }
        }
    }

    @Override
    public String printf(String format_str, Object... args) {
        return PrintFormat(format_str, args);
    }

    @Override
    public String PrintFormat(String format_str, Object... args) {
        // Uses Java's Formatter syntax, so a specifier without a matching argument throws instead
        // of returning a partial string.
        return String.format(format_str, args);
    }

    /* not implemented */
    @Override
    public void ResetLastError() {

    }

    /* not implemented */
    @Override
    public boolean ResourceCreate(String resource_name, String path) {

        return false;
    }

    /* not implemented */
    @Override
    public boolean ResourceCreate(String resource_name, Color[] data, int img_width,
        int img_height, int data_xoffset, int data_yoffset, int data_width, int color_format) {

        return false;
    }

    /* not implemented */
    @Override
    public boolean ResourceFree(String resource_name) {

        return false;
    }

    /* not implemented */
    @Override
    public boolean ResourceReadImage(String resource_name, int[] data, int width, int height) {

        return false;
    }

    /* not implemented */
    @Override
    public boolean ResourceSave(String resource_name, String file_name) {

        return false;
    }

    /* not implemented */
    @Override
    public void SetUserError(int user_error) {

    }

    /* not implemented */
    @Override
    public boolean SendFTP(String filename) {
        return false;
    }

    /* not implemented */
    @Override
    public boolean SendFTP(String filename, String ftp_path) {
        return false;
    }

    /* not implemented */
    @Override
    public boolean SendNotification(String text) {
        return false;
    }

    /* not implemented */
    @Override
    public boolean SendMail(String subject, String some_text) {
        return false;
    }

    @Override
    public void Sleep(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (Exception e) {
            // An interrupted or failed sleep is handed to the controller's error handler instead
            // of propagating to the caller.
            getController().onConnectorError(e);
        }
    }

    /* warning: not implemented. */
    @Override
    public boolean TerminalClose(int ret_code) {

        return false;
    }
    /* warning: not implemented. */
    @Override
    public double TesterStatistics(int statistics_id) {

        return 0;
    }

    @Override
    public void ZeroMemory(Object object) {
        if (object == null) {
            return;
        }
        // getFields returns only public fields, inherited and static ones included; private and
        // protected fields keep their values.
        Field[] fields = object.getClass().getFields();
        for (Field field : fields) {
            Class<?> type = field.getType();
            try {
                // boolean and char need their own setters because Field.setByte cannot widen a
                // byte to either type and would throw IllegalArgumentException.
                if (type == boolean.class) {
                    field.set(object, false);
                }
                else if (type == char.class) {
                    field.setChar(object, (char) 0);
                }
                else if (type.isPrimitive()) {
                    // A byte 0 is widened by Field.setByte for short, int, long, float and double.
                    field.setByte(object, (byte) 0);
                }
                else {
                    field.set(object, null);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasFailed() {
        return wasAlert;
    }

    @Override
    public void Fail(Object... args) {
        // Unlike Alert, Fail shows no dialog and writes only to the console's error stream.
        wasAlert = true;

        String message = CommonHelpers.multiargToString("", args);
        getController().getConsole().getErr().println(message);
    }

    @Override
    public String TradeServerReturnCodeDescription(int return_code) {
        // Codes 10004 to 10034 map to text, but 10005 has no case, so it and any other value such
        // as 10000 or 10035 return the default text.
        switch (return_code) {
            case 10004 : return "Requote";
            case 10006 : return "Request rejected";
            case 10007 : return "Request canceled by trader";
            case 10008 : return "Order placed";
            case 10009 : return "Request completed";
            case 10010 : return "Only part of the request was completed";
            case 10011 : return "Request processing error";
            case 10012 : return "Request canceled by timeout";
            case 10013 : return "Invalid request";
            case 10014 : return "Invalid volume in the request";
            case 10015 : return "Invalid price in the request";
            case 10016 : return "Invalid stops in the request";
            case 10017 : return "Trade is disabled";
            case 10018 : return "Market is closed";
            case 10019 : return "There is not enough money to complete the request";
            case 10020 : return "Prices changed";
            case 10021 : return "There are no quotes to process the request";
            case 10022 : return "Invalid order expiration date in the request";
            case 10023 : return "Order state changed";
            case 10024 : return "Too frequent requests";
            case 10025 : return "No changes in request";
            case 10026 : return "Autotrading disabled by server";
            case 10027 : return "Autotrading disabled by client terminal";
            case 10028 : return "Request locked for processing";
            case 10029 : return "Order or position frozen";
            case 10030 : return "Invalid order filling type";
            case 10031 : return "No connection with the trade server";
            case 10032 : return "Operation is allowed only for live accounts";
            case 10033 : return "The number of pending orders has reached the limit";
            case 10034 : return "The volume of orders and positions for the symbol has reached the limit";
            default : return "Invalid return code of the trade server";
        }
    }

    /* not supported */
    @Override
    public String ErrorDescription(int err_code) {
        return "Unknown error";
    }

}
