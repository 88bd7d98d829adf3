/*
 * Checks Aportante data before a planilla can be generated and returns an error message, or an
 * empty string when nothing fails. It also reads single values from a classpath properties file
 * and generates random tokens. Both validators apply the same staleness rule: when the current
 * year is 2018 or later and the last update is 365 or more days old, or missing, they return the
 * update message. Exceptions inside the validators are printed, not thrown, so callers only ever
 * get the message string. Property values are cached in a static map shared by all instances.
 */
package com.zennovel.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import net.dordelix.pila.pojos.Aportante;

public class Utilitarios {

	/**
	 * Maps property name to value; filled lazily by readFilePropertiesApp, shared by all instances
	 * and never cleared.
	 */
	private static HashMap<String,String> mapFilePropertiesApp;

	/**
	 * Returns "" when the date is recent enough, otherwise the update message. Example: with today
	 * 2024-03-01, a last update of 2023-03-02 is 365 days old (the span includes 2024-02-29), so
	 * the message is returned; 2023-03-03 gives 364 days and "".
	 */
	public static String validarFechaUltimaActualizacionAportante(Date fechaUltimaAct) {
		String error = "";
		try {
			if (fechaUltimaAct != null) {
				LocalDate fechaActual = LocalDate.now();
				LocalDate fechaUltimaActualizacion = FechasUtil.convertDate2LocalDate(fechaUltimaAct);
				// Counts from the last update to today, so a future date gives a negative count
				// and never triggers the message.
				long diferenciaDias = ChronoUnit.DAYS.between(fechaUltimaActualizacion, fechaActual);
				int yearActual = fechaActual.getYear();

				boolean isYearAfter2018 = (yearActual >= 2018);
				boolean isUltimaActualizacionMayorUnAño = (diferenciaDias >= 365);
				if (isYearAfter2018 && isUltimaActualizacionMayorUnAño) {
					error = "Señor Aportante: Debido a que no ha realizado la actualización de datos del aportante, "
							+ "no es posible la generación de la planilla (Resolución 980,  Articulo No. 1 ),"
							+ " por favor ingrese a modificar datos del aportante y actualice la informacion.";
				}
			} else {
				error = "Señor Aportante: Debido a que no ha realizado la actualización de datos del aportante, "
						+ "no es posible la generación de la planilla (Resolución 980,  Articulo No. 1 ),"
						+ " por favor ingrese a modificar datos del aportante y actualice la informacion.";
			}
		} catch (Exception e) {
			// An exception here leaves error empty, so the caller gets the same result as a
			// passing check.
			e.printStackTrace();
		}

		return error;
	}

	/**
	 * Runs the same date check as validarFechaUltimaActualizacionAportante, with a shorter message
	 * for a stale date, and runs the field checks only if that passes. Each failing field check
	 * overwrites error, so only the message of the last failing check in source order is returned.
	 * Reordering the checks changes which message the user sees.
	 */
	public static String validarDatosAportantesValidos(Aportante datosAportante) {

		String error = "";

		try {

			if (datosAportante.getFechaUltimaAct() != null) {
				LocalDate fechaActual = LocalDate.now();
				LocalDate fechaUltimaAct = FechasUtil.convertDate2LocalDate(datosAportante.getFechaUltimaAct());
				long diferenciaDias = ChronoUnit.DAYS.between(fechaUltimaAct, fechaActual);
				int yearActual = fechaActual.getYear();

				boolean isYearAfter2018 = (yearActual >= 2018);
				boolean isUltimaActualizacionMayorUnAño = (diferenciaDias >= 365);

				if (isYearAfter2018 && isUltimaActualizacionMayorUnAño) {
					error = "Señor Aportante: Debido a que no ha realizado la actualización de datos del aportante, "
							+ "no es posible la generación de la planilla (Resolución 980,  Articulo No. 1 ),"
							+ " por favor actualice la informacion.";
				}

			} else {
				error = "Señor Aportante: Debido a que no ha realizado la actualización de datos del aportante, "
						+ "no es posible la generación de la planilla (Resolución 980,  Articulo No. 1 ),"
						+ " por favor ingrese a modificar datos del aportante y actualice la informacion.";
			
			}

			if (error.isEmpty()) {
				if(datosAportante.getFormaPresentacion() == 'D' || datosAportante.getFormaPresentacion() == 'C') {
					error = "Señor Aportante: La forma de presentacion no es valida. Por favor actualice la informacion.";					
				}

				if(datosAportante.getDigitoVerificacionRep() != 0){
					error = "Señor Aportante: El digito de verificación del representante legal debe ser cero. Por favor actualice la informacion.";	
				}
				
				// A null representative type becomes "", so the TI/SC comparison cannot throw.
				String tipoRepresentante = datosAportante.getTipoIdeRepresentante() != null? datosAportante.getTipoIdeRepresentante() : "";
				
				if(tipoRepresentante.equalsIgnoreCase("TI") || tipoRepresentante.equalsIgnoreCase("SC")) {
					error = "Señor Aportante: El tipo de documento TI o SC del Representante Legal no es válido. Por favor valide que sea uno de estos: CD, CC, CE o PA.";					 
				}
				
				// A null getTipoIdentificacion throws here. The catch below then returns whatever
				// message the earlier checks set, possibly empty.
				if ((datosAportante.getTipoIdentificacion().equalsIgnoreCase("CC") 
						|| datosAportante.getTipoIdentificacion().equalsIgnoreCase("NI"))
						&& datosAportante.getNumeroIdentificacion() != null) {
					if (datosAportante.getNumeroIdentificacion().startsWith("0")) {
						error = "Señor Aportante: El numero de documento no es válido. Se "
								+ "requiere realizar un preregistro con el numero de documento correcto.";
					}
				}

				if (datosAportante.getTipoPersona() == 'N' && datosAportante.getDigitoVerificacion() != 0) {
					error = "Señor aportante: El digito de verificación para tipo de persona natural debe ser cero";
				}

				if (datosAportante.getTipoPersona() == 'J' && !datosAportante.getTipoIdentificacion().equals("NI")) {
					error = "Señor aportante: El tipo de documento valido para el tipo persona juridica es NIT.";
				}

				if (datosAportante.getTipoPersona() == 'N' && datosAportante.getTipoIdentificacion().equals("NI")) {
					error = "Señor aportante: Los tipos de documento validos para el tipo de persona natural son CC, CE, PA o CD";
				}

				// Zero or negative municipality codes fail; as the last check, its message
				// replaces any earlier one.
				if (datosAportante.getMunicipio() <= 0) {
					error = "Señor aportante: Por favor diligencie el municipio de correspodencia de la empresa.";
				}
			}
		} catch (Exception e) {
			// A null datosAportante fails on the first getter and ends here, yielding "".
			e.printStackTrace();

		}
		return error;

	}

	/**
	 * Prints the current month as 1 to 12. Calendar.MONTH is zero-based, so March has a raw value
	 * of 2 and prints 3.
	 */
	public static void main(String[] arg) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date fechaCal = sdf.parse("2016-08-30");
		Date fecha = new Date();
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(fechaCal);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(fecha);

		int diffYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
		int diffMonth = diffYear * 12 + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);

		System.out.println(endCalendar.get(Calendar.MONTH) + 1);
	}

	
	/**
	 *Lee un valor del archivo del properties de la aplicación
	 * @param nombre - nombre de la propiedad
	 * @return valor de la propiedad
	 */
	public String readFilePropertiesApp(String nombre) {
		BufferedReader archivoCargar = null;
		String lineaArchivo = null;
		// The stream is opened on every call, even when the value is already cached, and the
		// finally block closes it. If the resource is absent the stream is null, and a call that
		// needs the file fails with a RuntimeException.
		InputStream propiedadesIS = this.getClass().getClassLoader()
				.getResourceAsStream("propertiesApp.properties");
		try {
			// Se cargan las propiedades de la aplicación
			if (mapFilePropertiesApp == null) {
				mapFilePropertiesApp = new HashMap<String,String>();
			}
			// The file is read only when the name is not cached yet. A name missing from the file
			// stays unmapped, so each call for it rereads the whole file and returns null.
			if (mapFilePropertiesApp.size() == 0 || mapFilePropertiesApp.get(nombre) == null) {
					archivoCargar = new BufferedReader(new InputStreamReader(propiedadesIS));
				lineaArchivo = archivoCargar.readLine();
				while (lineaArchivo != null) {
					// Matching is by substring, and the value is everything after the first = on
					// the line. For nombre "ruta", both "ruta=/a" and "otraruta=/b" match, and the
					// later line read wins.
					if (lineaArchivo.indexOf(nombre+"=") != -1) {
						mapFilePropertiesApp.put(nombre,lineaArchivo.substring(lineaArchivo.indexOf("=") + 1, lineaArchivo.length()));
					}
					lineaArchivo = archivoCargar.readLine();
				}
				archivoCargar.close();
			}
		} catch (Exception e) {
			// Read errors are rethrown unchecked, so the method needs no throws clause.
			throw new RuntimeException(e);
		} finally {
			try {
				if (propiedadesIS != null) {
					propiedadesIS.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mapFilePropertiesApp.get(nombre);
	}


	/**
	 * Genera un Token único (Clave) 
	 * 
	 * @return el token generado
	 */
	public static String generarToken() {
		// Generando un UUID
		UUID token = UUID.randomUUID();
		// A random version 4 UUID, rendered as 36 characters: five hex groups of 8-4-4-4-12 joined
		// by hyphens.
		return token.toString();
	}

}
