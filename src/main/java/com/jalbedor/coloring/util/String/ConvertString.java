package com.jalbedor.coloring.util.String;

public class ConvertString {

    public static String swapChars(String input) {
        // moves the char at index 10 to index 6 and appends the former char at index 6
        String res = input;
        // Null or inputs of 10 characters or fewer come back unchanged. For example,
        // "abcdefghijkl" becomes "abcdefkhijlg".
        if(input != null && input.length() > 10) {
            StringBuilder in = new StringBuilder(input);
            char temp = in.charAt(6);
            char temp2 = in.charAt(10);

            in.deleteCharAt(6);
            in.insert(6, temp2);

            in.deleteCharAt(10);
            in.append(temp);

            res = in.toString();
        }
        return res;
    }
}
