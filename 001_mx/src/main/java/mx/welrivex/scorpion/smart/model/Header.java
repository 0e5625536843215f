package mx.welrivex.scorpion.smart.model;

/**
 * type is a SmartConstants TY_ code in a request and the matching RTY_ code in its reply; stan
 * numbers the transactions; respCode is one of the SmartConstants RC_ codes.
 */
public class Header {
    public String type;
    public String clientId;
    public String user;
    public String pos;
    public String stan;
    public String respCode;
    public String respMessage;
}
