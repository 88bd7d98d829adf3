/*
 * Converts dates between "yyyy-MM-dd" text, java.util.Date, java.sql.Date, Calendar and java.time
 * values, and works out month facts: a month's last day, its last day missing from a holiday list,
 * day counts, and whether a date falls in a period or range. There are two parallel families of
 * methods. The static ones parse and format through one class-wide formatter. The instance ones,
 * mostly named with an Instance suffix and mostly synchronized on the object, use a formatter
 * owned by each object. Many results are built by writing year, month and day as text and parsing
 * it back, so they come out as midnight in the JVM default time zone. Calendar and Date fields are
 * read in that default zone, except in convertDate2LocalDate, which reads plain Dates in
 * APPLICATION_ZONE_ID.
 */
package com.zennovel.util;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class FechasUtil {

    /**
     * Aliases of the Calendar field constants, so callers can pass them as the field argument of
     * incrementarFecha, incrementarFechaInstance or obtenerCampoDeFecha.
     */
    public static final int YEAR = Calendar.YEAR;
    public static final int MONTH = Calendar.MONTH;
    public static final int DAY_OF_MONTH = Calendar.DAY_OF_MONTH;

    /**
     * In this class the fixed zone is read only by convertDate2LocalDate, through
     * APPLICATION_ZONE_ID; every other method here works in the JVM default zone.
     */
    public static final TimeZone APPLICATION_TIME_ZONE = TimeZone.getTimeZone("America/Bogota");
    public static final ZoneId APPLICATION_ZONE_ID = APPLICATION_TIME_ZONE.toZoneId();
    public static final String CADENA_FORMATO_FECHA = "yyyy-MM-dd";

    /**
     * Shared by the static methods, under the class lock. It parses and formats in the JVM
     * default time zone, not APPLICATION_TIME_ZONE, so parsed dates are midnight in that default
     * zone.
     */
    private static final SimpleDateFormat formatoFecha = new SimpleDateFormat(CADENA_FORMATO_FECHA);
    private final String CADENA_FORMATO_FECHA_INSTANCE = "yyyy-MM-dd";
    /**
     * Each object owns its own formatter, so instances share no parse state with the static
     * formatoFecha; the methods here that parse or format with it are synchronized on this object.
     */
    private final SimpleDateFormat formatoFechaInstance = new SimpleDateFormat(CADENA_FORMATO_FECHA_INSTANCE);

    public static final String CADENA_FORMATO_HORA = "HH:mm:ss";

    public synchronized Date getCurrentDateInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        return new Date(currentTimeMillis);
    }

    /**
     * Null or blank text gives null instead of an exception. Any other text goes to the shared
     * formatter, and parse(String) ignores trailing characters, so "2023-07-15xyz" still gives
     * 2023-07-15.
     */
    public static synchronized Date convertStringToDate2(String fechaString) {

        if (fechaString != null && !fechaString.trim().isEmpty()) {
            try {
                Date date = formatoFecha.parse(fechaString);
                return date;
            } catch (ParseException pe) {
                throw new RuntimeException("Error al intentar pasear la fecha: [" + fechaString + "]");
            }
        }
        return null;
    }

    /**
     * There is no null or blank check, unlike convertStringToDate2, so "" fails as a
     * ParseException and reaches the caller as a RuntimeException.
     */
    public synchronized Date convertStringToDateInstance(String fechaString) {

        try {
            Date date = this.getFormatoFechaInstance().parse(fechaString);
            return date;
        } catch (ParseException pe) {
            throw new RuntimeException("Error al intentar pasear la fecha: [" + fechaString + "]");
        }
    }

    /**
     * A java.sql.Date keeps the calendar day it was built for, because toLocalDate reads its
     * fields in the default zone. Any other Date is taken as an instant and read in Bogota time
     * (UTC-5). So with a UTC default zone, 2023-07-15T00:00Z maps to 2023-07-14.
     */
    public static synchronized LocalDate convertDate2LocalDate(Date date) {
        if (date == null) {
            return null;
        }
        if (date instanceof java.sql.Date) {
            java.sql.Date sqlDate = (java.sql.Date) date;
            return sqlDate.toLocalDate();
        }
        Instant dateInstant = date.toInstant();
        ZonedDateTime zoneDateTime = dateInstant.atZone(APPLICATION_ZONE_ID);
        return zoneDateTime.toLocalDate();
    }

    /**
     * Calendar.add carries overflow into larger fields and clamps the day to the target month's
     * length. For example, 2023-01-31 plus 1 MONTH gives 2023-02-28.
     */
    public synchronized Date incrementarFechaInstance(Date fechaOriginal, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaOriginal);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * The Date holds default-zone midnight of the parsed day, so wrapping its milliseconds keeps
     * that day when the java.sql.Date is read back locally.
     */
    public synchronized java.sql.Date convertStringToSqlDateInstance(String fechaString) {
        Date date = this.convertStringToDateInstance(fechaString);
        //TODO Revisar posible problema de timezone aqui!!
        return new java.sql.Date(date.getTime());
    }

    /**
     * A new formatter is built on each call, so any pattern can be used without touching the
     * shared formatters; a malformed pattern throws IllegalArgumentException from the constructor.
     */
    public synchronized String obtenerFechaEnFormatoInstance(Date date, String formato) {
        SimpleDateFormat formatoFecha = new SimpleDateFormat(formato);
        return formatoFecha.format(date);
    }

    public synchronized String obtenerTiempoInstance(String formato) throws Exception {
        SimpleDateFormat formatoTiempo = new SimpleDateFormat(formato);
        return formatoTiempo.format(new Date());
    }

    public synchronized boolean esFechaValidaInstance(String dateToValidate) {
        return esFechaValidaInstance(dateToValidate, null);
    }

    /**
     * Builds padded text before parsing, so (2023, 7, 5) becomes "2023-07-05"; month is 1-based.
     * The object's formatter is lenient by default, so (2023, 2, 30) rolls over to 2023-03-02.
     */
    public synchronized Date getDateFromYearMonthDayInstance(int year, int month, int day) {
        String stringFormat = year + "-" + zeroBasedInstance(month) + "-" + zeroBasedInstance(day);
        return getDateFromStringInstance(stringFormat);
    }

    /**
     * Left-pads single-character numbers with one zero ("5" becomes "05"); longer text such as
     * "12" or "-1" is returned unchanged.
     */
    public synchronized String zeroBasedInstance(int numero) {
        return zeroBasedInstance(String.valueOf(numero));
    }

    public static synchronized YearMonth convertLocalDate2YearMonth(LocalDate source) {
        YearMonth yearMonth = YearMonth.from(source);
        return yearMonth;
    }

    private synchronized String zeroBasedInstance(String numero) {
        if (numero.length() == 1) {
            return "0" + numero;
        }
        return numero;
    }

    public synchronized Date getDateFromStringInstance(String fechaString) {
        try {
            Date fechaDate = this.getFormatoFechaInstance().parse(fechaString);
            return fechaDate;
        } catch (ParseException e) {
            throw new RuntimeException("Formato invalido para la fecha dada: [" + fechaString + "]");
        }
    }

    /**
     * Converts the 1-based month to Calendar's 0-based MONTH. It sets the day to 1 first, so a
     * current day such as the 31st cannot roll the month when fields are recomputed. For example,
     * (2024, 2) gives 29 and (2023, 2) gives 28.
     */
    public synchronized int obtenerUltimoDiaMesInstance(int ano, int mes) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, ano);
        cal.set(Calendar.MONTH, mes - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Only the shape of four, two and two digits is checked, and dateFormat is not read. So
     * "2023-13-45" returns true, and null text throws NullPointerException from matches.
     */
    public synchronized boolean esFechaValidaInstance(String dateToValidate, String dateFormat) {
        if (dateToValidate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Null passes through as null; other dates are written as their default-zone calendar day.
     */
    public synchronized String convertDateToStringInstance(Date date) {
        if (date == null) {
            return null;
        }
        return this.getFormatoFechaInstance().format(date);
    }

    public synchronized SimpleDateFormat getFormatoFechaInstance() {
        return formatoFechaInstance;
    }

    @Deprecated
    public static int calcularDiferenciaDeFechas(Date fechaInicial, Date fechaFinal) {
        int day = 86400000;

        long t1 = fechaInicial.getTime();
        long t2 = fechaFinal.getTime();

        long diasDiferencia = (t2 - t1) / (day);

        return (int) diasDiferencia;
    }

    @Deprecated
    public static int calcularDiferenciaDeFechas(String fechaInicialString, String fechaFinalString) {
        Date fechaInicial = getDateFromString(fechaInicialString);
        Date fechaFinal = getDateFromString(fechaFinalString);
        return calcularDiferenciaDeFechas(fechaInicial, fechaFinal);
    }

    @Deprecated
    public static boolean esElDiaDeLaFecha(int dia, Date fecha) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);
        int diaDeFecha = calendar.get(Calendar.DAY_OF_MONTH);
        return dia == diaDeFecha;
    }

    @Deprecated
    public static synchronized Date getDateFromString(String fechaString) {
        try {
            Date fechaDate = formatoFecha.parse(fechaString);
            return fechaDate;
        } catch (ParseException e) {
            throw new RuntimeException("Formato invalido para la fecha dada: [" + fechaString + "]");
        }
    }

    @Deprecated
    public static Date getCurrentDate() {
        long currentTimeMillis = System.currentTimeMillis();
        return new Date(currentTimeMillis);
    }

    @Deprecated
    public static boolean esElDiaDeLaFecha(int dia, String fechaString) {
        Date fechaDate = getDateFromString(fechaString);
        return esElDiaDeLaFecha(dia, fechaDate);
    }

    @Deprecated
    public static synchronized Date convertStringToDate(String fechaString) {
        Date date = null;
        try {
            if (fechaString != null) {
                if (!fechaString.trim().equalsIgnoreCase("")) {
                    date = formatoFecha.parse(fechaString);
                } else {
                    System.out.println("Formato de fecha invalido (Fecha vacia): " + fechaString);
                }
            } else {
                System.out.println("Formato de fecha invalido (Fecha null): " + fechaString);
            }
            return date;
        } catch (ParseException pe) {
            throw new RuntimeException("Formato de Fecha inválida: " + fechaString);
        }
    }

    @Deprecated
    public static synchronized Date convertStringToDate(String fechaString, boolean valor) throws Exception {
        try {
            Date date = formatoFecha.parse(fechaString);
            return date;
        } catch (ParseException pe) {
            throw new Exception(pe);
        }
    }

    @Deprecated
    public static java.sql.Date convertStringToSqlDate(String fechaString) {
        Date date = convertStringToDate(fechaString);
        //TODO Revisar posible problema de timezone aqui!!
        return new java.sql.Date(date.getTime());
    }

    @Deprecated
    public static String obtenerFecha(String formato) {
        return obtenerFechaEnFormato(new Date(), formato);
    }

    @Deprecated
    public static String obtenerFechaEnFormato(Date date, String formato) {
        SimpleDateFormat formatoFecha = new SimpleDateFormat(formato);
        return formatoFecha.format(date);
    }

    @Deprecated
    public static synchronized String obtenerFecha(Date date) {
        return formatoFecha.format(date);
    }

    @Deprecated
    public static boolean sonElMismoDia(Calendar c1, Calendar c2) {
        return ((c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR))
                && (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH))
                && (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)));
    }

    @Deprecated
    public static boolean enElMismoDia(Date d1, Date d2) {
        GregorianCalendar c1 = new GregorianCalendar();
        c1.setTime(d1);
        GregorianCalendar c2 = new GregorianCalendar();
        c2.setTime(d2);
        return sonElMismoDia(c1, c2);
    }

    @Deprecated
    public static Comparator<Calendar> obtenerComparadorCalendarPorDia() {
        Comparator<Calendar> c = new Comparator<Calendar>() {

            @Override
            public int compare(Calendar c1, Calendar c2) {
                int year1 = c1.get(Calendar.YEAR);
                int year2 = c2.get(Calendar.YEAR);
                if (year1 == year2) {
                    int month1 = c1.get(Calendar.MONTH);
                    int month2 = c2.get(Calendar.MONTH);
                    if (month1 == month2) {
                        int day1 = c1.get(Calendar.DATE);
                        int day2 = c2.get(Calendar.DATE);
                        return (day1 == day2) ? 0 : (day1 < day2) ? -1 : 1;
                    } else {
                        return (month1 < month2) ? -1 : 1;
                    }
                } else {
                    return (year1 < year2) ? -1 : 1;
                }
            }
        };
        return c;
    }

    @Deprecated
    public static String obtenerNombreDeMesPorNumero(int num) {
        if (0 <= num && num <= 11) {
            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] months = dfs.getMonths();
            return months[num];
        } else {
            throw new IllegalArgumentException("Parámetro inválido");
        }
    }

    @Deprecated
    public static int obtenerCampoDeFecha(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(date);
        int fieldValue = calendar.get(field);
        if (field == Calendar.MONTH) {
            fieldValue += 1;
        }
        return fieldValue;
    }

    @Deprecated
    public static Date incrementarFecha(Date fechaOriginal, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaOriginal);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     *
     * @param fechaInicial
     * @param fechaFinal
     * @return TRUE si las fechas vienen completas desde el día inicial del mes
     * hasta el día final del mes.
     */
    @Deprecated
    public static boolean lasFechasComprendenTodoElMes(Date fechaInicial, Date fechaFinal) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();

        calendar.setTime(fechaInicial);
        // The first and last day numbers come from the month of fechaInicial only, and fechaFinal
        // is checked just for its day number. So 2023-02-01 with 2023-07-28 returns true, because
        // 28 is February's last day.
        int diaInicialDelMes = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        int diaFinalDelMes = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (esElDiaDeLaFecha(diaInicialDelMes, fechaInicial) && esElDiaDeLaFecha(diaFinalDelMes, fechaFinal)) {
            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

    @Deprecated
    public static int numeroDeDiasAlPrimeroDelMes(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return (cal.get(Calendar.DATE) - 1);
    }

    @Deprecated
    public static int numeroDeDiasParaFinalizarMes(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return (30 - cal.get(Calendar.DATE));
    }

    @Deprecated
    public static synchronized String getStringFromDate(Date date) {
        return formatoFecha.format(date);
    }

    @Deprecated
    public static Date getDateFromYearMonthDay(int year, int month, int day) {
        String stringFormat = year + "-" + zeroBased(month) + "-" + zeroBased(day);
        return getDateFromString(stringFormat);
    }

    private static String zeroBased(int numero) {
        return zeroBased(String.valueOf(numero));
    }

    private static String zeroBased(String numero) {
        if (numero.length() == 1) {
            return "0" + numero;
        }
        return numero;
    }

    @Deprecated
    public static String obtenerTiempo(String formato) throws Exception {
        SimpleDateFormat formatoTiempo = new SimpleDateFormat(formato);
        return formatoTiempo.format(new Date());
    }

    @Deprecated
    public static boolean esFechaValida(String dateToValidate) {
        return esFechaValida(dateToValidate, null);
    }

    @Deprecated
    public static synchronized boolean esFechaValida(String dateToValidate, String dateFormat) {
        if (dateToValidate == null) {
            return false;
        }

        SimpleDateFormat sdf;
        if (dateFormat == null) {
            sdf = formatoFecha; //cadena de formato 'por default'
        } else {
            //formato variable y especifico que requiere uso de la constructora.
            sdf = new SimpleDateFormat(dateFormat);
        }

        // When dateFormat is null this switches the shared formatoFecha to strict parsing, and
        // nothing here switches it back. After that, every static parse rejects "2023-02-30"
        // instead of rolling it to 2023-03-02.
        sdf.setLenient(false);

        try {
            sdf.parse(dateToValidate);
            return Boolean.TRUE;
        } catch (ParseException e) {
            // The failure is printed and reported as false, so callers see no exception.
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    @Deprecated
    public static String obtenerFechaUltimoDiaMes(String fechaBaseString) {
        Date fechaBase = convertStringToDate(fechaBaseString);
        Date fechaUltimaMes = obtenerFechaUltimoDiaMes(fechaBase);
        return convertDateToString(fechaUltimaMes);
    }

    //INSTANCE
    public String obtenerFechaUltimoDiaMesInstance(String fechaBaseString) {
        // The Date overload holds this object's lock and calls the static obtenerUltimoDiaMes, so
        // the class lock is taken inside the instance lock.
        Date fechaBase = this.convertStringToDateInstance(fechaBaseString);
        Date fechaUltimaMes = obtenerFechaUltimoDiaMesInstance(fechaBase);
        return this.convertDateToStringInstance(fechaUltimaMes);
    }

    public Date obtenerFechaUltimoDiaMesDate(String fechaBaseString) {
        // Although this is an instance method, it uses the static parser and static month-end
        // lookup, so it works through the shared formatter and the class lock.
        Date fechaBase = convertStringToDate(fechaBaseString);
        Date fechaUltimaMes = obtenerFechaUltimoDiaMes(fechaBase);
        return fechaUltimaMes;
    }

    @Deprecated
    public static synchronized Date obtenerFechaUltimoDiaMes(Date fechaBase) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaBase);

        int ano = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH) + 1;

        int ultimoDia = obtenerUltimoDiaMes(ano, mes);

        return getDateFromYearMonthDay(ano, mes, ultimoDia);
    }

    /**
     * The result is built with LocalDate.of and java.sql.Date.valueOf rather than parsed text, so
     * it is a java.sql.Date at default-zone midnight and cannot roll over.
     */
    public synchronized Date obtenerFechaUltimoDiaMesInstance(Date fechaBase) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaBase);

        int ano = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH) + 1;

        int ultimoDia = obtenerUltimoDiaMes(ano, mes);

        LocalDate fechaUltimoDiaMesLocalDate = LocalDate.of(ano, mes, ultimoDia);

        return java.sql.Date.valueOf(fechaUltimoDiaMesLocalDate);
    }

    public static synchronized int obtenerUltimoDiaMes(int ano, int mes) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, ano);
        cal.set(Calendar.MONTH, mes - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Null returns null; any other date is formatted with the shared formatter.
     */
    public static synchronized String convertDateToString(Date date) {
        if (date == null) {
            return null;
        }
        return formatoFecha.format(date);
    }

    @Deprecated
    public static synchronized Date obtenerFechaPrimerDiaMes(Date fechaBase) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaBase);

        int ano = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH) + 1;

        return getDateFromYearMonthDay(ano, mes, 1);
    }

    @Deprecated
    public static synchronized Date obtenerFechaPrimerDiaMes(String fechaBase) {
        Date fechaBaseDate = convertStringToDate(fechaBase);
        return obtenerFechaPrimerDiaMes(fechaBaseDate);
    }

    public Date getDateButJustYearMonthDayGivenDateInstance(Date givenDate) {
        // Null is passed through here, unlike the static getDateButJustYearMonthDayGivenDate.
        // getLastSqlDateOfMonthIfCurrentIsNull relies on this to detect a missing current date.
        if (givenDate == null) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(givenDate);
        int ano = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH);
        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, and getDateFromYearMonthDayInstance expects 1-based.
        mes++;
        return this.getDateFromYearMonthDayInstance(ano, mes, dia);
    }

    /**
     * A partir de una fecha, devuelve una fecha con solo información de
     * año/mes/día. Es decir, la hora se trunca.
     *
     * @param givenDate
     * @return
     */
    @Deprecated
    public static Date getDateButJustYearMonthDayGivenDate(Date givenDate) {
        // Truncates through text, so 2023-07-15 14:30 becomes 2023-07-15 00:00 in the default
        // zone; a null date throws at setTime.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(givenDate);
        int ano = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH);
        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        mes++;
        return getDateFromYearMonthDay(ano, mes, dia);
    }

    public static String mesZeroBased(int mes) {
        return mesZeroBased(String.valueOf(mes));
    }

    public static String mesZeroBased(String mes) {
        if (mes.length() == 1) {
            return "0" + mes;
        }
        return mes;
    }

    /**
     * Pattern "h" is the 1–12 clock hour, so 13:05 gives 1 and 00:30 gives 12. DateTimeFormatter
     * is immutable, so it is shared without the class lock.
     */
    private static final DateTimeFormatter AM_PM_FORMATTER = DateTimeFormatter.ofPattern("h");

    public static int getCurrentHourAmPm() {
        LocalTime now = LocalTime.now();
        int hourAmPm = Integer.valueOf(AM_PM_FORMATTER.format(now));
        return hourAmPm;
    }

    public synchronized static String obtenerFechaUltimoDiaMesHabil(String fechaBaseString,
            List<String> diasFestivos) {
        // Null or blank text gives a null Date here, and Calendar.setTime then throws
        // NullPointerException.
        Date fechaBase = convertStringToDate(fechaBaseString);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaBase);

        int ano = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH) + 1;

        int ultimoDia = obtenerUltimoDiaMes(ano, mes);

        Date fechaUltimoDiaEnPeriodo = getDateFromYearMonthDay(ano, mes, ultimoDia);
        String fecha = convertDateToString(fechaUltimoDiaEnPeriodo);
        // List.contains uses exact string equality, so holidays must be written as padded
        // "yyyy-MM-dd". For example, if 2023-07-31 is listed and 2023-07-30 is not, the result is
        // "2023-07-30". Weekends are not checked.
        while (diasFestivos.contains(fecha)) {
            //el último día es festivo, por lo que debemos retroceder.
            ultimoDia--;
            fechaUltimoDiaEnPeriodo = getDateFromYearMonthDay(ano, mes, ultimoDia);
            fecha = convertDateToString(fechaUltimoDiaEnPeriodo);
        }
        return convertDateToString(fechaUltimoDiaEnPeriodo);
    }

    /**
     * The month is 1-based; YearMonth.of throws DateTimeException outside 1..12. The result is a
     * java.sql.Date at default-zone midnight of the last day.
     */
    public synchronized java.sql.Date getLastDateOfPeriodInstance(int year, int month) {

        YearMonth yearMonth = YearMonth.of(year, month);
        LocalDate lastOfMonth = yearMonth.atEndOfMonth();
        return java.sql.Date.valueOf(lastOfMonth);
    }

    /**
     * Reads the day in the default zone and returns a plain Date at midnight of the month end:
     * 2024-02-10 gives 2024-02-29 00:00.
     */
    public synchronized Date getLastDateOfMonthGivenDateInstance(Date dateSource) {
        LocalDate localDateSource = dateSource.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        YearMonth yearMonth = YearMonth.of(localDateSource.getYear(), localDateSource.getMonth());
        LocalDate endOfMonth = yearMonth.atEndOfMonth();
        return Date.from(endOfMonth.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public synchronized int getYearFromDate(Date dateSource) {
        LocalDate localDateSource = dateSource.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        return localDateSource.getYear();
    }

    /**
     * Unlike Calendar.MONTH, getMonthValue is 1-based, so July gives 7.
     */
    public synchronized int getMonthFromDate(Date dateSource) {
        LocalDate localDateSource = dateSource.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        return localDateSource.getMonthValue();
    }

    public synchronized int getDayFromDate(Date dateSource) {
        LocalDate localDateSource = dateSource.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        return localDateSource.getDayOfMonth();
    }

    /**
     * relativeDateString is always parsed, even when the current date is given, so malformed
     * relative text throws either way. ("2023-07-10", "2023-02-05") gives "2023-07-10", while
     * (null, "2023-02-05") gives "2023-02-28".
     */
    public synchronized String getLastDateOfMonthIfCurrentIsNull(String currentDateString, String relativeDateString) {
        Date currentDate = currentDateString != null ? this.convertStringToDateInstance(currentDateString) : null;
        Date relativeDate = this.convertStringToDateInstance(relativeDateString);
        Date result = this.getLastDateOfMonthIfCurrentIsNull(currentDate, relativeDate);
        return this.convertDateToStringInstance(result);
    }

    public synchronized java.sql.Date getLastSqlDateOfMonthIfCurrentIsNull(Date currentSqlDate, Date relativeSqlDate) {
        // Both inputs are cut to midnight first, so the returned date carries no time of day. A
        // null current date stays null and leads to the relative month's end.
        Date currentDate = this.getDateButJustYearMonthDayGivenDateInstance(currentSqlDate);
        Date relativeDate = this.getDateButJustYearMonthDayGivenDateInstance(relativeSqlDate);
        Date lastDate = this.getLastDateOfMonthIfCurrentIsNull(currentDate, relativeDate);
        return new java.sql.Date(lastDate.getTime());
    }

    /**
     * With both dates null, getLastDateOfMonthGivenDateInstance throws NullPointerException on the
     * relative date.
     */
    public synchronized Date getLastDateOfMonthIfCurrentIsNull(Date currentDate, Date relativeDate) {
        if (currentDate != null) {
            return currentDate;
        }
        return this.getLastDateOfMonthGivenDateInstance(relativeDate);
    }

    /**
     * Indica si la fecha dateInBetween cae en el mismo periodo/año dado
     *
     * @param periodo ( YearMonth que viene: 2023-07 )
     * @param dateInBetween
     * @return
     */
    public synchronized boolean isDateInBetween(YearMonth periodo, LocalDate dateInBetween) {
        if (periodo == null || dateInBetween == null) {
            return false;
        }

        // Only year and month are compared: period 2023-07 matches 2023-07-31 but not 2024-07-01.
        YearMonth dateInBetweenYearMonth = YearMonth.from(dateInBetween);
        return periodo.equals(dateInBetweenYearMonth);
    }

    /**
     * Indica si una fecha cae entre dos fechas inclusive.
     *
     * @param dateInEvaluation
     * @param firstDate
     * @param lastDate
     * @return
     */
    public static boolean isLocalDateInBetween(LocalDate dateInEvaluation, LocalDate firstDate, LocalDate lastDate) {
        if (dateInEvaluation == null || firstDate == null || lastDate == null) {
            return false;
        }

        // Both ends are inclusive. With first 2023-07-01 and last 2023-07-31, 2023-07-31 gives
        // true and 2023-08-01 gives false; if first is after last, every date gives false.
        if (dateInEvaluation.isBefore(firstDate)) {
            return false;
        } else {
            if ((firstDate.isBefore(dateInEvaluation) || firstDate.equals(dateInEvaluation))
                    && (lastDate.equals(dateInEvaluation) || lastDate.isAfter(dateInEvaluation))) {
                return true;
            }
            return false;
        }
    }

    /**
     * Obtener número de días en una fecha a partir de dos fechas dadas.
     *
     * @param localDateInicial
     * @param localDateFinal
     * @return
     */
    public static synchronized long daysBetweenLocalDates(LocalDate localDateInicial, LocalDate localDateFinal) {
        // Both midnights are zone-free LocalDateTimes, so every day counts as 24 hours and the
        // sign follows the order. 2023-07-01 to 2023-07-31 gives 30, and the reverse gives -30.
        return Duration.between(localDateInicial.atTime(0, 0), localDateFinal.atTime(0, 0)).toDays();
    }

    public static synchronized LocalDate convertStringLocalDate(String date) {
        // Null or blank text gives null, because convertDate2LocalDate passes null through. The
        // parsed midnight is read in the zone it was parsed in, as a SQL date.
        Date fecha = FechasUtil.convertStringToDate(date);
        return FechasUtil.convertDate2LocalDate(fecha == null ? null : new java.sql.Date(fecha.getTime()));
    }

    /**
     * "2023-07" gives 2023-07, and parts after the second are ignored, so "2023-07-15" gives the
     * same. Text without "-" throws ArrayIndexOutOfBoundsException, and a month outside 1..12
     * throws DateTimeException.
     */
    public static synchronized YearMonth convertYearMonth(String periodo) {
        String[] per = periodo.split("-");
        YearMonth yearMonth = YearMonth.of(Integer.parseInt(per[0]), Integer.parseInt(per[1]));
        return yearMonth;
    }

    /**
     * Formats the current instant in the default zone with a formatter built on each call, the
     * same way obtenerTiempo does.
     */
    public static String obtenerHora(String formato) throws Exception {
        SimpleDateFormat formatoHora = new SimpleDateFormat(formato);
        return formatoHora.format(new Date());
    }

}
