package com.dalralix.converter;

/**
 * Names that the converter gives to converted programs.
 */
public final class ConverterManager {

    private ConverterManager() {
    }

    /**
     * The Java class name of a converted MQL program, from the name an MQL call uses for it: the
     * path and the .ex4/.ex5/.mq4/.mq5 extension are dropped, and each character that a Java
     * identifier cannot hold becomes '_' (e.g. "Examples\\Custom MA.ex5" gives "Custom_MA").
     */
    public static String getJavaClassName(String mqlName) {
        // Both separators count. With neither, lastIndexOf gives -1 and the whole name is kept.
        String name = mqlName.substring(Math.max(mqlName.lastIndexOf('\\'), mqlName.lastIndexOf('/')) + 1);
        // Ignores case, and removes only one extension, at the very end.
        name = name.replaceFirst("(?i)\\.(ex|mq)[45]$", "");
        StringBuilder result = new StringBuilder();
        for (char c : name.toCharArray()) {
            // The first character follows the identifier-start rule, so "3D" gives "_D".
            result.append(result.length() == 0 ? Character.isJavaIdentifierStart(c) ? c : '_'
                    : Character.isJavaIdentifierPart(c) ? c : '_');
        }
        return result.toString();
    }
}
