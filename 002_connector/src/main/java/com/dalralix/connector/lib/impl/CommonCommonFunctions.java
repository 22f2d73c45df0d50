/*
 * Provides the general-purpose MQL-style calls shared by indicators and experts, passing most work
 * to the ConnectorController reached through MqlModule: its console, its indicator controller or
 * its strategy controller. The path a call takes often depends on whether the controller runs an
 * indicator, as in Comment and GetTickCount. Alert and Fail both raise the wasAlert flag, which
 * hasFailed then reports for the life of the object. MessageBox, PlaySound and ZeroMemory work
 * directly with Swing, Java Sound and reflection instead of the controller.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.library.modules.common.AlertDialog;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.ICommonCommonFunctions;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * 
 * Common functions available for both Indicators and Experts
 *
 */
public abstract class CommonCommonFunctions extends MqlModule implements ICommonCommonFunctions {
    /**
     * Used for debug output of comments and for errors raised while playing a sound.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonCommonFunctions.class);
    
    /**
     * Raised by Alert and Fail and read by hasFailed; nothing in this class clears it, so a single
     * alert marks the module as failed from then on.
     */
    private boolean wasAlert = false;
    
    public CommonCommonFunctions(ConnectorController controller) {
        super(controller);
    }

    /**
     * Shows the joined message through AlertDialog with the concrete subclass name as source,
     * echoes it to the warn console, then sets wasAlert, so every Alert also makes hasFailed
     * return true.
     */
    @Override
    public void Alert(Object... args) {
        String message = CommonHelpers.multiargToString("", args);
        AlertDialog.processAlert(getClass().getSimpleName(), message);
        getController().getConsole().getWarn().println("Alert: " + message);
        wasAlert = true;
    }

    @Override
    public int CheckPointer(Object obj) {
        return 0;
    }

    /**
     * Indicators get their comment text replaced through setCommentText, while strategies append
     * through the comment controller; a strategy with no chart drops the comment, which then
     * appears only in the debug log.
     */
    @Override
    public void Comment(Object... obj) {
        String comment = CommonHelpers.multiargToString("", obj);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Comment: " + comment);
        }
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
        // TODO How this function suppose to works?
        return object;
    }

    /**
     * Indicators always get 0 plus a console warning; strategies get the count kept by the
     * strategy controller.
     */
    @Override
    public int GetTickCount() {
        int result = 0;
        if (isIndicatorController()) {
            getConsole().getWarn().println("GetTickCount() is not supported for indicators.");
        } else {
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

    /**
     * flags selects the buttons: 0 a plain OK, 1 OK/Cancel, 3 Yes/No/Cancel, 4 Yes/No; any other
     * value goes to CommonHelpers.notSupported. The dialog made by createDialog is modal, so
     * setVisible blocks until the user answers and the choice is read afterwards.
     */
    @Override
    public int MessageBox(String text, String caption, int flags) {
        int result = -1;
        int optionType = -1;
        
        switch (flags) {
            case 0:
                optionType = JOptionPane.DEFAULT_OPTION;
                break;
            case 4:
                optionType = JOptionPane.YES_NO_OPTION;
                break;
            case 3:
                optionType = JOptionPane.YES_NO_CANCEL_OPTION;
                break;
            case 1:
                optionType = JOptionPane.OK_CANCEL_OPTION;
                break;
            default:
                CommonHelpers.notSupported();
                break;
        }
        
        JOptionPane pane = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE, optionType);
        JDialog dialog = pane.createDialog(null, caption);
        dialog.setVisible(true);
        
        Object selectedValue = pane.getValue();
        // A null value means the window was closed without pressing a button, which is reported as
        // -1.
        if (selectedValue == null) {
            return result;
        }
        if (selectedValue instanceof Integer) {
            result = (Integer) selectedValue;
            
            // JOptionPane codes are mapped to fixed return numbers: closed 0, yes 6, no 7, cancel
            // 2. OK_OPTION equals YES_OPTION, so OK returns 1 unless the dialog shows Yes/No buttons.
            if (result == JOptionPane.CLOSED_OPTION) {
                result = 0;
            } else if (result == JOptionPane.YES_OPTION) {
                // With flags 1, pressing OK gives JOptionPane value 0 and optionType
                // OK_CANCEL_OPTION, so 1 is returned; with flags 4, pressing Yes gives the same 0
                // but returns 6.
                result = (optionType != JOptionPane.YES_NO_OPTION
                        && optionType != JOptionPane.YES_NO_CANCEL_OPTION) ? 1 : 6;
            } else if (result == JOptionPane.NO_OPTION) {
                result = 7;
            } else if (result == JOptionPane.CANCEL_OPTION) {
                result = 2;
            } else {
                CommonHelpers.notSupported();
            }
        }
        
        return result;
    }

    @Override
    public int PeriodSeconds() {
        // Uses the module's current period from getPeriod.
        return PeriodSeconds(getPeriod());
    }

    @Override
    public int PeriodSeconds(Period period) {
        // The division applies before the cast, so the interval is converted to seconds while
        // still a long; one hour is 3600000 / 1000 = 3600.
        return (int) (period.getInterval() / 1000);
    }

    /**
     * Loads the whole file into a byte buffer, hands it to a Clip and starts playback, returning
     * true as soon as playback starts, not when it ends. Any failure, such as a missing file, an
     * unsupported format or no free line, is logged and gives false.
     */
    @Override
    public boolean PlaySound(String filename) {
        try (AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(new File(filename))) {
            AudioFormat af = audioInputStream.getFormat();
            // Buffer size is frame size times frame count, e.g. 4-byte frames times 44100 frames
            // gives 176400 bytes.
            int nSize = (int) (af.getFrameSize() * audioInputStream.getFrameLength());
            byte[] audio = new byte[nSize];
            DataLine.Info info = new DataLine.Info(Clip.class, af, nSize);
            // The data is copied into the buffer here because try-with-resources closes the stream
            // on exit while the clip goes on playing from the buffer.
            audioInputStream.read(audio, 0, nSize);
            Clip clip = (Clip) AudioSystem.getLine(info);
            clip.addLineListener(new LineListener() {
                @Override
                public void update(LineEvent event) {
                    if (event.getType() == LineEvent.Type.STOP) {
                        // Closing the line once playback stops gives each finished clip's line
                        // back to the audio system.
                        event.getLine().close();
                    }
                }
            });
            clip.open(af, audio, 0, nSize);
            clip.start(); 
        } catch (Exception e) {
            LOGGER.error(e, "Failed to play sound");
            return false;
        }
        return true;
    }

    /**
     * With a console the arguments become one line; without one each argument is printed on its
     * own line to standard output.
     */
    @Override
    public void Print(Object... args) {
        if (getConsole() != null) {
            getConsole().getOut().println(CommonHelpers.multiargToString("", args));
        } else {
            for (Object object : args) {
                System.out.println(object);
            }
        }
    }

    /**
     * Follows Java String.format rules, so the pattern must be valid Java syntax and a mismatched
     * argument raises an IllegalFormatException.
     */
    @Override
    public String PrintFormat(String format_str, Object... args) {
        return String.format(format_str, args);
    }

    @Override
    public void ResetLastError() {
    }

    @Override
    public boolean ResourceCreate(String resource_name, String path) {
        return false;
    }

    @Override
    public boolean ResourceCreate(String resource_name, Color[] data, int img_width, int img_height,
            int data_xoffset, int data_yoffset, int data_width, int color_format) {
        return false;
    }

    @Override
    public boolean ResourceFree(String resource_name) {
        return false;
    }

    @Override
    public boolean ResourceReadImage(String resource_name, int[] data, int width, int height) {
        return false;
    }

    @Override
    public boolean ResourceSave(String resource_name, String file_name) {
        return false;
    }

    @Override
    public void SetUserError(int user_error) {
    }


    @Override
    public boolean SendFTP(String filename) {
        return false;
    }

    @Override
    public boolean SendFTP(String filename, String ftp_path) {
        return false;
    }

    @Override
    public boolean SendNotification(String text) {
        return false;
    }

    @Override
    public boolean SendMail(String subject, String some_text) {
        return false;
    }

    /**
     * An interruption, or a negative value that Thread.sleep rejects, is passed to
     * onConnectorError instead of being thrown; Thread.sleep clears the thread's interrupt status
     * when it throws.
     */
    @Override
    public void Sleep(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (Exception e) {
            getController().onConnectorError(e);
        }
    }

    @Override
    public boolean TerminalClose(int ret_code) {
        return false;
    }

    @Override
    public double TesterStatistics(int statistics_id) {
        return 0;
    }
    
    /**
     * Only public fields, inherited and static ones included, are reached through getFields;
     * booleans become false, chars the zero character, other primitives 0, and every reference
     * field, boxed numbers included, null.
     */
    @Override
    public void ZeroMemory(Object object) {
    	if(object == null){
    		return;
    	}
        Field[] fields = object.getClass().getFields();

        for (Field field : fields) {
            Class<?> type = field.getType();

            try {
                if (type == Boolean.TYPE) {
                    field.set(object, false);
                } else if (type == Character.TYPE) {
                    field.setChar(object, '\0');
                } else if (type.isPrimitive()) {
                    // Setting byte 0 through reflection widens to short, int, long, float and
                    // double; char fields are handled above.
                    field.setByte(object, (byte) 0);
                } else {
                    field.set(object, null);
                }
            } catch (IllegalAccessException e) {
                // A refused write, e.g. on a final field, only prints the stack trace; the loop
                // still clears the remaining fields.
                e.printStackTrace();
            }
        }
    }

    /**
     * True after any Alert or Fail call on this object.
     */
    public boolean hasFailed() {
        return wasAlert;
    }

    /**
     * Marks the module failed like Alert but writes only to the error console, with no dialog.
     */
    public void Fail(Object... msg) {
        wasAlert = true;
        String message = CommonHelpers.multiargToString("", msg);
        getController().getConsole().getErr().println(message);
    }

    /**
     * Same result as PrintFormat.
     */
    @Override
    public String printf(String format_str, Object... args) {
        return PrintFormat(format_str, args);
    }
    
}
