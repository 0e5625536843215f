package com.solvivik.sprinter.commands;

/**
 * Contains the available commands for the printer
 */
public class EscPosCommands {

    /**
     * Returns the shared static array, not a copy. Changing its contents changes every later send
     * of that command.
     */
    public static byte[] getCommand(PrinterCommands command) {
        // A null command throws here before any case is matched.
        switch (command) {
            case INIT:
                return INIT;
            case POWER_ON:
                return POWER_ON;
            case POWER_OFF:
                return POWER_OFF;
            case SELECT_PAGE_MODE:
                return SELECT_PAGE_MODE;
            case SELECT_STANDARD_MODE:
                return SELECT_STANDARD_MODE;
            case SELECT_IMAGE_MODE:
                return SELECT_IMAGE_MODE;
            // Sent for /N tags and empty lines.
            case FEED_LINE:
                return FEED_LINE;
            case PRINT_AND_CARRIAGE:
                return PRINT_AND_CARRIAGE;
            // Sent for the /E tag.
            case PRINT_AND_FEED_LINES:
                return PRINT_AND_FEED_LINES;
            case HORIZOTAL_TAB:
                return HORIZOTAL_TAB;
            case SET_HORIZOTAL_TAB_8:
                return SET_HORIZOTAL_TAB_8;
            case SET_HORIZOTAL_TAB_16:
                return SET_HORIZOTAL_TAB_16;
            case SET_HORIZOTAL_TAB_24:
                return SET_HORIZOTAL_TAB_24;
            // POSITION_LEFT, POSITION_CENTER and POSITION_RIGHT serve the /L, /C and /R tags.
            case POSITION_LEFT:
                return POSITION_LEFT;
            case POSITION_CENTER:
                return POSITION_CENTER;
            case POSITION_RIGHT:
                return POSITION_RIGHT;
            // EMPHASIZE_ON and EMPHASIZE_OFF serve /B and /BC.
            case EMPHASIZE_ON:
                return EMPHASIZE_ON;
            case EMPHASIZE_OFF:
                return EMPHASIZE_OFF;
            case UNDERLINE_ON:
                return UNDERLINE_ON;
            case UNDERLINE_OFF:
                return UNDERLINE_OFF;
            // FONT_SIZE_1 is sent on every connect and for /F1. SPrinter pairs it with a width of
            // 42, and FONT_SIZE_2 with 32.
            case FONT_SIZE_1:
                return FONT_SIZE_1;
            case FONT_SIZE_2:
                return FONT_SIZE_2;
        }
        // Every current constant has a case, so null comes only from a constant added without one.
        return null;
    }

    /**
     * Command Binary: INIT
     * Hex: 1B 40
     * Decimal: 27 64
     * Description: Initializes the printer, cleaning the buffer and restoring all the configurations to default.
     */
    private static final byte[] INIT = {0x1B, 0x40};

    /**
     * Command Binary: POWER_ON
     * Hex: 1B 3D 01
     * Description: Turns the printer on
     */
    private static byte[] POWER_ON = {0x1B, 0x3D, 0x01};

    /**
     * Command Binary: POWER_OFF
     * Hex: 1B 3D 02
     * Description: Turns the printer off
     */
    private static byte[] POWER_OFF = {0x1B, 0x3D, 0x02};

    /**
     * Command Binary: SELECT_PAGE_MODE
     * Hex: 1B 4C
     * Description: Sets page mode for printing. The print area and the print direction may be set by ESC W. Apply buffered data, and break lines or so, to less than an area defined by ESC W. The print position is set to the upper left of the print area, but the print position in the Y-direction is affected by characters with more than viewed from baseline.
     */
    private static byte[] SELECT_PAGE_MODE = {0x1B, 0x4C};

    /**
     * Command Binary: SELECT_STANDARD_MODE
     * Hex: 1B 53
     * Description: This command enables you to select the standard page mode in which to print. This activates the following printers.
     */
    private static byte[] SELECT_STANDARD_MODE = {0x1B, 0x53};

    /**
     * Command Binary: SELECT_IMAGE_MODE
     * Hex: 1B 2A 21 FF 03
     * Description: This command enables you to select the image page mode in which to print. This activates the following printers.
     */
    private static byte[] SELECT_IMAGE_MODE = {0x1B, 0x2A, 0x21, (byte) 0xFF, 0x03};

    /**
     * Command Binary: FEED_LINE
     * Hex: 0A
     * Description: Prints the buffered data and advances the sheet by one line corresponding to the amount set by ESC 2 or ESC 3. The print position is set to the starting point of the line.
     */
    private static byte[] FEED_LINE = {0x0A};

    /**
     * Command Binary: PRINT_AND_CARRIAGE
     * Hex: 0D
     * Description: Returns to the beginning of the cursor position.
     */
    private static byte[] PRINT_AND_CARRIAGE = {0x0D};

    /**
     * Command Binary: PRINT_AND_FEED_LINES
     * Hex: 1B 64 03
     * Description: Prints the buffered data, and advances the sheet by ‘n’ lines corresponding to the amount set in ‘n’.
     */
    private static byte[] PRINT_AND_FEED_LINES = {0x1B, 0x64, 0x03};

    /**
     * Command Binary: HORIZOTAL_TAB
     * Hex: 09
     * Description: Moves the cursor to the right to the next tab position, set by the ESC D command.
     */
    private static byte[] HORIZOTAL_TAB = {0x09};

    /**
     * Command Binary: SET_HORIZOTAL_TAB_8
     * Hex: 1B 44 08
     * Description: Sets the horizontal tab position at the specified position along the curren tline.
     */
    private static byte[] SET_HORIZOTAL_TAB_8 = {0x1B, 0x44, 0x08};

    /**
     * Command Binary: SET_HORIZOTAL_TAB_16
     * Hex: 1B 44 10
     * Description: Sets the horizontal tab position at the specified position along the current line.
     */
    private static byte[] SET_HORIZOTAL_TAB_16 = {0x1B, 0x44, 0x10};

    /**
     * Command Binary: SET_HORIZOTAL_TAB_24
     * Hex: 1B 44 18
     * Description: Sets the horizontal tab position at the specified position along the current line.
     */
    private static byte[] SET_HORIZOTAL_TAB_24 = {0x1B, 0x44, 0x18};

    /**
     * Command Binary: POSITION_LEFT
     * Hex: 1B 61 00
     * Description: Sets the print position (alignment) for aligning line
     */
    private static byte[] POSITION_LEFT = {0x1B, 0x61, 0x00};

    /**
     * Command Binary: POSITION_CENTER
     * Hex: 1B 61 01
     * Description: Sets the print position (alignment) for aligning line
     */
    private static byte[] POSITION_CENTER = {0x1B, 0x61, 0x01};

    /**
     * Command Binary: POSITION_RIGHT
     * Hex: 1B 61 02
     * Description: Sets the print position (alignment) for aligning line
     */
    private static byte[] POSITION_RIGHT = {0x1B, 0x61, 0x02};

    /**
     * Command Binary: EMPHASIZE_ON
     * Hex: 1B 45 01
     * Description: Turns emphasized mode on
     */
    private static byte[] EMPHASIZE_ON = {0x1B, 0x45, 0x01};

    /**
     * Command Binary: EMPHASIZE_OFF
     * Hex: 1B 45 00
     * Description: Turns emphasized mode off
     */
    private static byte[] EMPHASIZE_OFF = {0x1B, 0x45, 0x00};

    /**
     * Command Binary: UNDERLINE_ON
     * Hex: 1B 5F 01
     * Description: Turns underlined mode on
     */
    private static byte[] UNDERLINE_ON = {0x1B, 0x5F, 0x01};

    /**
     * Command Binary: UNDERLINE_OFF
     * Hex: 1B 5F 00
     * Description: Turns underlined mode off
     */
    private static byte[] UNDERLINE_OFF = {0x1B, 0x5F, 0x00};

    /**
     * Command Binary: FONT_SIZE_1
     * Hex: 1B 4D 01
     * Description: Sets font type 1: Normal Size
     */
    private static byte[] FONT_SIZE_1 = {0x1B, 0x4D, 0x01};

    /**
     * Command Binary: FONT_SIZE_2
     * Hex: 1B 4D 00
     * Description: Sets font type 2: Double Size
     */
    private static byte[] FONT_SIZE_2 = {0x1B, 0x4D, 0x00};
}
