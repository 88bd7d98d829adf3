/*
 * Converts between text, Date, java.sql.Date and java.sql.Time, and YearMonth, and compares dates
 * by calendar day. Dates are read as yyyy-MM-dd and times as HH:mm:ss through two shared
 * SimpleDateFormat instances. Every method that touches those instances is synchronized on the
 * class, so parse and format calls on them do not interleave. The String overloads parse the text
 * first and then delegate to the Date versions. Calendars built here use the default time zone and
 * locale.
 */
package com.zennovel.util;

import java.sql.Time;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class FechaUtil {

    private static final String CADENA_FORMATO_FECHA = "yyyy-MM-dd";
    private static final String CADENA_FORMATO_HORA = "HH:mm:ss";

    private static final SimpleDateFormat formatoFecha = new SimpleDateFormat(CADENA_FORMATO_FECHA);
    private static final SimpleDateFormat formatoHora = new SimpleDateFormat(CADENA_FORMATO_HORA);

    static {
	// An out-of-range month or day, such as month 13, is rejected instead of rolled over.
	formatoFecha.setLenient(false);
    }

    public static int calcularDiferenciaDeFechas(Date fechaInicial, Date fechaFinal) {
	final int MILISEGUNDOS_EN_DIA = 1000 * 60 * 60 * 24;

	// Each instant is read as wall-clock time in the default zone, so a daylight saving change
	// between two local midnights does not cut a day.
	long t1 = fechaInicial.getTime() + TimeZone.getDefault().getOffset(fechaInicial.getTime());
	long t2 = fechaFinal.getTime() + TimeZone.getDefault().getOffset(fechaFinal.getTime());

	// Integer division truncates toward zero, so 2024-01-01 to 2024-01-03 gives 2, a gap of 47
	// hours gives 1, and a final date before the initial one gives a negative count.
	long diasDiferencia = (t2 - t1) / MILISEGUNDOS_EN_DIA;

	return (int) diasDiferencia;
    }

    public static int calcularDiferenciaDeFechas(String fechaInicialString, String fechaFinalString) {

	Date fechaInicial = FechaUtil.getDateFromString(fechaInicialString);
	Date fechaFinal = FechaUtil.getDateFromString(fechaFinalString);

	return calcularDiferenciaDeFechas(fechaInicial, fechaFinal);
    }

    /**
     * The day of month is read in the default zone, so esElDiaDeLaFecha(5, 2024-03-05) is true.
     */
    public static boolean esElDiaDeLaFecha(int dia, Date fecha) {
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(fecha);
	int diaDeFecha = calendar.get(Calendar.DAY_OF_MONTH);

	return dia == diaDeFecha;
    }

    public static synchronized Date getDateFromString(String fechaString) {
	try {
	    Date fechaDate = formatoFecha.parse(fechaString);

	    return fechaDate;
	} catch (ParseException e) {
	    throw new RuntimeException("Formato invalido para la fecha dada: [" + fechaString + "]");
	}
    }

    public static synchronized Time getTimeFromString(String timeString) {
	try {
	    // Leniency is set on every call because no static block configures this formatter.
	    formatoHora.setLenient(false);

	    Date fechaDate = formatoHora.parse(timeString);

	    return getTimeFromDate(fechaDate);
	} catch (ParseException e) {
	    throw new RuntimeException("El formato o la hora está invalida: [" + timeString + "]");
	}
    }

    public static synchronized Time getTimeFromDate(Date fecha) {
	// Round-tripping through HH:mm:ss drops milliseconds and the date part, so the result's date
	// is the epoch day.
	return Time.valueOf(formatoHora.format(fecha));
    }

    public static boolean esElDiaDeLaFecha(int dia, String fechaString) {
	Date fechaDate = FechaUtil.getDateFromString(fechaString);
	return FechaUtil.esElDiaDeLaFecha(dia, fechaDate);
    }

    /**
     * Null or empty text yields null instead of throwing, which convertStringToSqlDate passes
     * through as null.
     */
    public static synchronized Date convertStringToDate(String fechaString) {
	Date date = null;
	try {
	    if (fechaString != null && !fechaString.isEmpty()) {
		date = formatoFecha.parse(fechaString);
	    }
	} catch (ParseException pe) {
	    throw new RuntimeException(
		    ReliquidadorErrorMsg.getErrorMsg(ReliquidadorError.F001, fechaString, CADENA_FORMATO_FECHA));
	}
	return date;
    }

    public static java.sql.Date convertStringToSqlDate(String fechaString) {
	Date date = convertStringToDate(fechaString);
	if (date == null) {
	    return null;
	}
	return new java.sql.Date(date.getTime());
    }

    public static String obtenerFecha(String formato) {
	return obtenerFechaEnFormato(new Date(), formato);
    }

    public static String obtenerFechaEnFormato(Date date, String formato) {
	SimpleDateFormat formatoFecha = new SimpleDateFormat(formato);
	return formatoFecha.format(date);
    }

    /**
     * Compares fields only, so the time of day is ignored and each Calendar's own zone applies.
     */
    public static boolean sonElMismoDia(Calendar c1, Calendar c2) {
	return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
		&& c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Both calendars use the default zone, so two instants can fall on different days here yet
     * share a UTC day.
     */
    public static boolean enElMismoDia(Date d1, Date d2) {
	GregorianCalendar c1 = new GregorianCalendar();
	c1.setTime(d1);

	GregorianCalendar c2 = new GregorianCalendar();
	c2.setTime(d2);

	return sonElMismoDia(c1, c2);
    }

    /**
     * Orders by year, then month, then day, ignoring time; it returns 0 exactly when sonElMismoDia
     * is true.
     */
    public static Comparator<Calendar> obtenerComparadorCalendarPorDia() {
	return new Comparator<Calendar>() {
	    @Override
	    public int compare(Calendar c1, Calendar c2) {
		int year1 = c1.get(Calendar.YEAR);
		int year2 = c2.get(Calendar.YEAR);
		if (year1 == year2) {
		    int month1 = c1.get(Calendar.MONTH);
		    int month2 = c2.get(Calendar.MONTH);
		    if (month1 == month2) {
			int day1 = c1.get(Calendar.DAY_OF_MONTH);
			int day2 = c2.get(Calendar.DAY_OF_MONTH);
			return day1 == day2 ? 0 : day1 < day2 ? -1 : 1;
		    } else {
			return month1 < month2 ? -1 : 1;
		    }
		} else {
		    return year1 < year2 ? -1 : 1;
		}
	    }
	};
    }

    public static String obtenerNombreDeMesPorNumero(int num) {
	// The index is 0-based like Calendar.MONTH, so 0 gives the default locale's name for January
	// and 11 its name for December.
	if (0 <= num && num <= 11) {
	    DateFormatSymbols dfs = new DateFormatSymbols();
	    String[] months = dfs.getMonths();
	    return months[num];
	} else {
	    throw new IllegalArgumentException("Parámetro inválido");
	}
    }

    public static synchronized Date getDateFromPeriodo(String periodo) {
	try {
	    // A period such as "2024-03" becomes midnight on 2024-03-01 in the default zone, and the
	    // non-lenient formatter rejects month 13.
	    Date fechaDate = formatoFecha.parse(periodo + "-01");

	    return fechaDate;
	} catch (ParseException e) {
	    throw new RuntimeException("Formato invalido para la fecha dada: [" + periodo + "]");
	}
    }

    public static YearMonth convertPeriodoStrToYearMonth(String periodoStr) {
	// "2024-03" splits into two parts and maps to YearMonth 2024-03; any other part count returns
	// null. Non-numeric parts make parseInt throw, and a month outside 1 to 12 makes YearMonth.of
	// throw.
	String[] periodoSplit = periodoStr.split("-");
	if (periodoSplit.length == 2)
	    return YearMonth.of(Integer.parseInt(periodoSplit[0]), Integer.parseInt(periodoSplit[1]));
	else
	    return null;
    }

}
