/*
 * Single-field holder for a token string, read and written through its public field.
 */
package mx.welrivex.scorpion.model;

public class Token {

    public String token;

}
