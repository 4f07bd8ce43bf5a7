/*
 * Prints one fixed Unicode string to standard output and exits.
 */
package com.obvivex.pub;

public class Test {
    
    public static void main(String[] args) {
        System.out.println("\u9422\u3126\u57db\u6d93\u5d85\u74e8\u9366\ufffd");
    }

}
