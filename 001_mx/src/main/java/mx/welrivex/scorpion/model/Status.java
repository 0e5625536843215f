package mx.welrivex.scorpion.model;

import java.util.Date;

/**
 * When the loyalty points were last brought up to date (/api/puntos/actualizacion).
 */
public class Status {
    public Date date;
}
