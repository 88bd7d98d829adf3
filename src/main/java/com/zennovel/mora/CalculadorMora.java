/*
 * Computes late-payment interest on a contribution for the last given number of days, using dated
 * rate periods read from a PostgreSQL table. The rate rows are loaded as strings joined by "--".
 * For each period, the days it shares with the window ending today are counted inclusively and
 * priced either with an annual rate over 366 days or with a flat per-day factor, depending on when
 * the period ends. The sum is rounded up to a whole number and then to the nearest hundred.
 */
package com.zennovel.mora;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalculadorMora {
	private static final String CADENA_DOBLE_GUION = "--";

    public static void main(String[] args) throws Exception {
       
    	// Passing false for close keeps the connection open after the rates are read, and a null
    	// rate list makes the calculation load them itself.
    	Connection con = getConnection();
    	boolean close = false;    	
    	List<String> datosTarifas = null;
    	
    	BigDecimal cotizacion = new BigDecimal(103100);
    	int cantidadDiasMora = 3 ;
    	
    	BigDecimal resultado = obtenerInteresesNuevo(con, close, datosTarifas, cotizacion, cantidadDiasMora);
    	
    	System.out.println("dias: " + cantidadDiasMora + ", intereses: " + resultado); 

    }
    
    @Deprecated
	public static BigDecimal obtenerInteresesNuevo(Connection conn, boolean close, List<String> datosTarifas, BigDecimal cotizacion, int cantidadDiasMora) throws Exception{
		BigDecimal intereses = new BigDecimal(0);
		BigDecimal intresesAcumulados = new BigDecimal(0);
		try {
			if (datosTarifas == null){
				datosTarifas = obtenerDatosTarifasIntereses(conn,close);
			}
			// Formatting the current date and parsing it back gives today at midnight, so it
			// compares cleanly with the dates parsed from the rows.
			Date fechaActual = Date.valueOf(obtenerFecha("yyyy-MM-dd"));
			// The window start, a plain date: 3 days back from the 10th gives the 7th.
			Date fechaInicioIntereses = Date.valueOf(fechaActual.toLocalDate().minusDays(cantidadDiasMora));
			
			BigDecimal cotizacionCalculo = cotizacion;
			String[] elementos;
			Date fechaInicial;
			Date fechaFinal;
			int cantidadDias = 0;
			BigDecimal porcentaje = new BigDecimal(0);
			int tam = datosTarifas.size();
			// Periods ending after this cutoff are priced with the annual rate; those ending on or
			// before it use the per-day factor.
			Date fechaInicioInteresesCompuestos = Date.valueOf("2006-07-29");
			boolean primeraVez = true;			
			for (int i = 0; i < tam; i++){
				
				elementos = datosTarifas.get(i).split(CADENA_DOBLE_GUION);
				
				fechaInicial = Date.valueOf(elementos[0]);				
				fechaFinal	 = Date.valueOf(elementos[1]);
							
				cantidadDias = 0;
				porcentaje = new BigDecimal(0);			
				
				// The window starts inside this period, so the count runs from the window start to
				// today, or to the period end if today is later.
				if(fechaInicioIntereses.compareTo(fechaInicial) >= 0	&&
						fechaInicioIntereses.compareTo(fechaFinal) <= 0){
					
					if (	fechaActual.compareTo(fechaInicial) >= 0	&&
							fechaActual.compareTo(fechaFinal) <= 0		){
						cantidadDias = obtenerCantidadDiasEntreFechas(fechaInicioIntereses,fechaActual);
					}else if(fechaActual.compareTo(fechaFinal) > 0){
						cantidadDias = obtenerCantidadDiasEntreFechas(fechaInicioIntereses,fechaFinal);
					}
					
				}else if(	fechaInicioIntereses.before(fechaInicial) &&
							fechaActual.compareTo(fechaInicial) >= 0	){
					if (	fechaActual.compareTo(fechaInicial) >= 0	&&
							fechaActual.compareTo(fechaFinal) <= 0		){
						cantidadDias = obtenerCantidadDiasEntreFechas(fechaInicial,fechaActual);
					}else if(fechaActual.compareTo(fechaFinal) > 0){
						cantidadDias = obtenerCantidadDiasEntreFechas(fechaInicial,fechaFinal);
					}
				}
				// The inclusive count has one day too many, so it is dropped once, from the first
				// period that has any days: a 3-day window counts 4 and charges 3.
				if (cantidadDias > 0 && primeraVez){
					cantidadDias--;
					primeraVez = false;
				}
				if(fechaFinal.after(fechaInicioInteresesCompuestos)){
				    porcentaje = new BigDecimal(elementos[4]);
					// With a contribution of 103100, 3 days and a rate of 0.3, this gives 103100 *
					// 3 * 0.3 / 366 = 253.52.
					double aux = cotizacionCalculo.doubleValue() * cantidadDias * porcentaje.doubleValue() * 1.0 / 366; 					
					intereses = new BigDecimal(aux);
				}else{
					porcentaje = new BigDecimal(elementos[3]);
					intereses = cotizacionCalculo.multiply(porcentaje).multiply(new BigDecimal (cantidadDias));
				}
				intresesAcumulados = intresesAcumulados.add(intereses);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}	
		
		// ROUND_UP moves away from zero, so 253.52 becomes 254.
		intresesAcumulados = intresesAcumulados.setScale(0,BigDecimal.ROUND_UP);
		
		// Rounds to the nearest hundred, so 254 becomes 300 because its last two digits, 54, are
		// above 50.
		BigInteger interesesRedondeados = obtenerValorAproximado(intresesAcumulados.toBigInteger(),2);
		
		return new BigDecimal(interesesRedondeados.toString());
	}
	
	/**
	 * Orders the rows by start date, so the first period with days in the calculation is the
	 * earliest one. The statement is closed whether or not the query works, the connection is
	 * closed only when close is true, and errors are printed and rethrown.
	 */
	public static List<String> obtenerDatosTarifasIntereses(Connection conexionBD, boolean close) throws Exception{
		List<String> datosTarifas = new ArrayList<String>();
		Statement enunciado = null;
		try{			
			enunciado = conexionBD.createStatement();
			ResultSet resultado = enunciado.executeQuery("SELECT fecha_inicio, fecha_fin, factor_bruto, factor_rango, tasa_anual " + 
					"FROM porcentajes_intereses ORDER BY fecha_inicio");
			while(resultado.next()){
				datosTarifas.add
					(
				resultado.getString(1) +
				CADENA_DOBLE_GUION   +
				resultado.getString(2) +
				CADENA_DOBLE_GUION+
				resultado.getString(3) +
				CADENA_DOBLE_GUION+
				resultado.getString(4) +
				CADENA_DOBLE_GUION+
				resultado.getString(5)
				);				
			}
			resultado.close();
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		finally{
			if(enunciado != null){
				enunciado.close();
			}
			if(close){
				conexionBD.close();
			}
		}		
		return datosTarifas;
	}
	
	/**
	 * True when the value is an exact multiple of 10 to the given power; any exception counts as
	 * false.
	 */
	private static boolean esValorAproximado(BigInteger valor,int potenciaDiez){
		
		boolean estaAproximado = false;
		try{
			BigInteger valorAproximacion = valor.mod(new BigInteger(Integer.toString((int) Math.pow(10,potenciaDiez))));
			if (!valorAproximacion.equals(new BigInteger("0")))
				estaAproximado = false;
			else
				estaAproximado = true;
			valorAproximacion = null;
		}
		catch(Exception e){
			estaAproximado = false;
		}
		return estaAproximado;
	}
	
	
	/**
	 * Rounds to a multiple of 10^potenciaDiez, with ties rounding down. With a power of 2, 12350
	 * gives 12300, 12351 gives 12400, and values already ending in 00 come back unchanged. Any
	 * exception returns -1.
	 */
	public static BigInteger obtenerValorAproximado(BigInteger valorEnteroCampo,int potenciaDiez){
		BigInteger valorAproximado = BigInteger.ZERO;
		try{
			if (!esValorAproximado(valorEnteroCampo,potenciaDiez)){
				int aproximacion = (int) Math.pow(10, potenciaDiez);
				String cadenaValorAproximacion = valorEnteroCampo.toString();
				// The last potenciaDiez digits decide the direction: if they are at most half,
				// they are subtracted; if they are above half, the value goes up to the next
				// multiple.
				if (cadenaValorAproximacion.length() >= potenciaDiez){
					String segmento = cadenaValorAproximacion.substring(cadenaValorAproximacion.length() - potenciaDiez,cadenaValorAproximacion.length());
					if (Integer.parseInt(segmento) <= (aproximacion / 2) && Integer.parseInt(segmento) != 0){						
						valorAproximado = valorEnteroCampo.subtract(new BigInteger(segmento));
						
					}
					else if (Integer.parseInt(segmento) > (aproximacion / 2)){
						valorAproximado = valorEnteroCampo.subtract(new BigInteger(segmento));
						valorAproximado = valorAproximado.add(new BigInteger(Integer.toString(aproximacion)));
					}
				}
				else if (cadenaValorAproximacion.length() < potenciaDiez && cadenaValorAproximacion.length() >= 0){
					if (valorEnteroCampo.compareTo(new BigInteger(Integer.toString(aproximacion/2))) == -1 || valorEnteroCampo.compareTo(new BigInteger(Integer.toString(aproximacion/2))) == 0){
						valorAproximado = BigInteger.ZERO;
					}
					else{
						valorAproximado = new BigInteger(Integer.toString(aproximacion));
					}
				}
			}
			else {
				valorAproximado = valorEnteroCampo;
			}
		}
		catch(Exception e){
			valorAproximado = new BigInteger("-1");
		}
		return valorAproximado;
	}
	
	/**
	 * Counts days inclusively, so the 7th to the 10th gives 4 and equal dates give 1. Returns 0
	 * when the start is after the end.
	 */
	private static int obtenerCantidadDiasEntreFechas
		(Date fechaInicial, Date fechaFinal) {		

		int cantidadDias = 1;
		
		if(fechaInicial.compareTo(fechaFinal) > 0){
			return 0;
		}
		String[] elementosFecha = fechaInicial.toString().split("-");
		// The calendar starts at the current time and only its date fields are replaced, so each
		// stepped day keeps that time of day. Because of this, the step that lands on the end date
		// is not before the end date's midnight, and the loop stops there.
		GregorianCalendar calendario = new GregorianCalendar();
		
		calendario.set(Calendar.YEAR,Integer.parseInt(elementosFecha[0]));
		calendario.set(
				Calendar.MONTH,
				Integer.parseInt(elementosFecha[1]) - 1);
		calendario.set(
				Calendar.DAY_OF_MONTH,
				Integer.parseInt(elementosFecha[2]));
		
		Date fecha = new Date(calendario.getTime().getTime());
	
		while(fecha.before(fechaFinal)){
			calendario.add(Calendar.DATE, 1); 
			fecha = new Date(calendario.getTime().getTime());
			cantidadDias++;		
		}
		return cantidadDias;
	}
	
	/**
	 * Formats the current date and time with the given SimpleDateFormat pattern.
	 */
	private static String obtenerFecha(String formato) throws Exception{
		SimpleDateFormat formatoFecha = new SimpleDateFormat(formato);
		return formatoFecha.format(
				new java.util.Date());
	}
	
	/**
	 * Loads the PostgreSQL driver and opens a connection. On any failure it prints the stack trace
	 * and returns null, so later calls on the connection fail instead.
	 */
	private static Connection getConnection() throws SQLException {
		Connection conn = null;

		String cc = "jdbc:postgresql://10.1.0.41:5432/interssi_2015-07-27";

		try {
			Class.forName("org.postgresql.Driver");
			conn = DriverManager.getConnection(cc, "pgsql", "<password>");
		} catch (Exception e) {
			
			e.printStackTrace();

		}
		return conn;
	}
}
