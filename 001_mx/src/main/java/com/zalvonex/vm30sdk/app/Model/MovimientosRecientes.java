/*
 * Holds one recent transaction record as plain mutable state: each field is set through its setter
 * and read back unchanged through its getter, with no validation, conversion or derived values.
 * Amounts, dates, times and card details are all kept as strings exactly as given, and the PIN
 * flag as a nullable Boolean. Nothing is set by a constructor, so every field reads null until its
 * setter has run.
 */
package com.zalvonex.vm30sdk.app.Model;

public class MovimientosRecientes {

    private String folio;
    private String numeroAutorizacion;
    private String fecha;
    private String hora;
    private String tipoTransaccion;
    /**
     * Kept as text, so no numeric range or format is enforced; callers that add monto and propina
     * must parse both themselves.
     */
    private String monto;
    private String propina;
    private String descripcionRechazo;
    private String cliente;
    private String direccion;
    private String sucursal;
    /**
     * Unlike the other fields this one is public, so it can be read or replaced directly as well
     * as through getComercio and setComercio; both routes touch the same value.
     */
    public String comercio;
    private String leyenda1;
    private String leyenda2;
    private String estatus;

    /**
     * Card and chip data for the transaction; like the fields above, each is stored verbatim and
     * may be null.
     */
    private String numeroTarjeta;
    private String formatoIngreso;
    private String mesesPromosion;
    private String tarjeta;
    private String tipoTarjeta;
    private String debitoCredito;
    private String emisor;
    private String arqc;
    private String aid;
    /**
     * Boxed rather than primitive, so it has three states: true, false, or null when never set.
     */
    private Boolean ingresoPin;

    public String getFolio() {
        return folio;
    }

    public String getNumeroAutorizacion() {
        return numeroAutorizacion;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getTipoTransaccion() {
        return tipoTransaccion;
    }

    public String getMonto() {
        return monto;
    }

    public String getPropina() {
        return propina;
    }

    public String getDescripcionRechazo() {
        return descripcionRechazo;
    }

    public String getCliente() {
        return cliente;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getSucursal() {
        return sucursal;
    }

    public String getComercio() {
        return comercio;
    }

    public String getLeyenda1() {
        return leyenda1;
    }

    public String getLeyenda2() {
        return leyenda2;
    }

    public String getEstatus() {
        return estatus;
    }

    public String getNumeroTarjeta() {
        return numeroTarjeta;
    }

    public String getFormatoIngreso() {
        return formatoIngreso;
    }

    public String getMesesPromosion() {
        return mesesPromosion;
    }

    public String getTarjeta() {
        return tarjeta;
    }

    public String getTipoTarjeta() {
        return tipoTarjeta;
    }

    public String getDebitoCredito() {
        return debitoCredito;
    }

    public String getEmisor() {
        return emisor;
    }

    public String getArqc() {
        return arqc;
    }

    public String getAid() {
        return aid;
    }

    /**
     * Returns the boxed value as stored; assigning it to a primitive boolean before setIngresoPin
     * has run throws a NullPointerException on unboxing.
     */
    public Boolean getIngresoPin() {
        return ingresoPin;
    }

    /**
     * Setters replace the field outright and accept null or empty strings, so a later call with
     * null erases an earlier value.
     */
    public void setFolio(String folio) {
        this.folio = folio;
    }

    public void setNumeroAutorizacion(String numeroAutorizacion) {
        this.numeroAutorizacion = numeroAutorizacion;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public void setTipoTransaccion(String tipoTransaccion) {
        this.tipoTransaccion = tipoTransaccion;
    }

    public void setMonto(String monto) {
        this.monto = monto;
    }

    public void setPropina(String propina) {
        this.propina = propina;
    }

    public void setDescripcionRechazo(String descripcionRechazo) {
        this.descripcionRechazo = descripcionRechazo;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    /**
     * Same field as the public comercio, so writing it directly and calling this setter are
     * interchangeable.
     */
    public void setComercio(String comercio) {
        this.comercio = comercio;
    }

    public void setLeyenda1(String leyenda1) {
        this.leyenda1 = leyenda1;
    }

    public void setLeyenda2(String leyenda2) {
        this.leyenda2 = leyenda2;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public void setNumeroTarjeta(String numeroTarjeta) {
        this.numeroTarjeta = numeroTarjeta;
    }

    public void setFormatoIngreso(String formatoIngreso) {
        this.formatoIngreso = formatoIngreso;
    }

    public void setMesesPromosion(String mesesPromosion) {
        this.mesesPromosion = mesesPromosion;
    }

    public void setTarjeta(String tarjeta) {
        this.tarjeta = tarjeta;
    }

    public void setTipoTarjeta(String tipoTarjeta) {
        this.tipoTarjeta = tipoTarjeta;
    }

    public void setDebitoCredito(String debitoCredito) {
        this.debitoCredito = debitoCredito;
    }

    public void setEmisor(String emisor) {
        this.emisor = emisor;
    }

    public void setArqc(String arqc) {
        this.arqc = arqc;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setIngresoPin(Boolean ingresoPin) {
        this.ingresoPin = ingresoPin;
    }
}
