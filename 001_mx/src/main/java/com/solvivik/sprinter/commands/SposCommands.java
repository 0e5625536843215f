package com.solvivik.sprinter.commands;

/**
 * Contains the available commands for the printer
 */
public class SposCommands {

    /**
     * SPrinter hands SposPrinter the PrinterCommands value rather than these bytes. The
     * translation it uses does not come from SPrinter.
     */
    public static byte[] getCommand(PrinterCommands command) {
        // A null command throws before any case is matched.
        switch (command) {
            // The array returned is the shared static field. Changing its contents affects every
            // later caller.
            case INIT:
                return INIT;
            case POWER_ON:
                return POWER_ON;
            case POWER_OFF:
                return POWER_OFF;
            // FEED_LINE corresponds to the /N tag and empty ticket lines.
            case FEED_LINE:
                return FEED_LINE;
            case PRINT_AND_CARRIAGE:
                return PRINT_AND_CARRIAGE;
            // PRINT_AND_FEED_LINES corresponds to the /E tag.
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
            case POSITION_LEFT:
                return POSITION_LEFT;
            case POSITION_CENTER:
                return POSITION_CENTER;
            case POSITION_RIGHT:
                return POSITION_RIGHT;
            case EMPHASIZE_ON:
                return EMPHASIZE_ON;
            case EMPHASIZE_OFF:
                return EMPHASIZE_OFF;
            case UNDERLINE_ON:
                return UNDERLINE_ON;
            case UNDERLINE_OFF:
                return UNDERLINE_OFF;
            // For Spos printers SPrinter uses 37 characters per line with FONT_SIZE_1 and 29 with
            // FONT_SIZE_2. Those widths must follow any change to these fonts.
            case FONT_SIZE_1:
                return FONT_SIZE_1;
            case FONT_SIZE_2:
                return FONT_SIZE_2;
        }
        // SELECT_PAGE_MODE, SELECT_STANDARD_MODE and SELECT_IMAGE_MODE have no case and end here
        // with null, as would any constant added later without one.
        return null;
    }

    /**
     * Command Binary: INIT
     * Hex: 1B 40 1B 3D 01 1B 20 00 1D 21 00 1B 4D 03
     * Decimal: 27 64 27 61 1 27 32 0 29 33 0 27 77 3
     * Description: Initializes the printer, cleaning the buffer and restoring all the configurations to default.
     */
      private static byte[] INIT = {0x1B, 0x40, 0x1B, 0x3D, 0x01, 0x1B, 0x20, 0x00, 0x1D, 0x21, 0x00, 0x1B, 0x4D, 0x03};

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
     * Command Binary: FEED_LINE
     * Hex: 0A
     * Description: Print and feed line advances the paper by 1 line.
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
     * Hex: 1B 64 08
     * Description: Prints the buffered data, and advances the sheet by ‘n’ lines corresponding to the amount set in ‘n’.
     */
    private static byte[] PRINT_AND_FEED_LINES = {0x1B, 0x64, 0x08};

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
     * between the left, center and right side of the print area.
     */
    private static byte[] POSITION_LEFT = {0x1B, 0x61, 0x00};

    /**
     * Command Binary: POSITION_CENTER
     * Hex: 1B 61 01
     * Description: Sets the print position (alignment) for aligning line
     * between the left, center and right side of the print area.
     */
    private static byte[] POSITION_CENTER = {0x1B, 0x61, 0x01};

    /**
     * Command Binary: POSITION_RIGHT
     * Hex: 1B 61 02
     * Description: Sets the print position (alignment) for aligning line
     * between the left, center and right side of the print area.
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
     * Hex: 1D 21 00 1B 4D 03
     * Description: Sets font: Small
     */
    private static byte[] FONT_SIZE_1 = {0x1D, 0x21, 0x00, 0x1B, 0x4D, 0x03};

    /**
     * Command Binary: FONT_SIZE_2
     * Hex: 1D 21 11 1B 4D 01
     * Description: Sets Large Font
     */
    private static byte[] FONT_SIZE_2 = {0x1D, 0x21, 0x11, 0x1B, 0x4D, 0x01};
}
