package mx.welrivex.scorpion.model;

import java.util.Date;

/**
 * Date of the last update of the loyalty points.
 */
public class Status {
    public Date date;
}
