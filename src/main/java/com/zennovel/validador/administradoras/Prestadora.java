/*
 * Models an entity identified by its codigo, holding names, state flags, a validity window and a
 * NIT, and decides whether it can be used for a payment period. Equality, hashing and the natural
 * ordering all use codigo alone, so two objects with the same code are interchangeable in sets,
 * maps and sorted collections. The static comparators order by a name field and fall back to
 * codigo, so distinct codes never compare equal. Both esActiva overloads read estado,
 * inactivacionDefinitiva, fechaInicio and fechaFin together: estado and the flag choose the rule,
 * and the window is checked against the first day of the period.
 */
package com.zennovel.validador.administradoras;

import com.zennovel.util.FechasUtil;

import java.io.Serializable;
import java.sql.Date;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

/**
 * Informacion basica de las entidade parafiscales a las que hacen los aportes
 * las prestadoras de salud
 * 
 */
public class Prestadora implements Comparable<Prestadora>, Serializable {

	private static final long serialVersionUID = 3495648064522304871L;

	private String codigo = "";
	private String nombre = "";
	private String nombreCorto = "";
	/**
	 * esActiva compares this only with "A" and "I"; any other value, including the default "",
	 * lets esActiva return true.
	 */
	private String estado = "";
	/**
	 * Read by esActiva only when estado is "I". "S" makes the entity inactive for every period,
	 * "N" applies the date window, and any other value leaves it active.
	 */
	private String inactivacionDefinitiva = "";
	/**
	 * fechaInicio and fechaFin are inclusive bounds in esActiva, and both constructors default
	 * them to 1900-01-01.
	 */
	private Date fechaInicio;
	private Date fechaFin;
	private String nit = "";
	private int digitoVerificacion = -1;
	/**
	 * The constructors leave this null. The String esActiva overload calls getTipo().equals, so a
	 * null tipo throws there whenever a period is given.
	 */
	private String tipo;
	private String codigoRemplazo;
	private boolean esSubsidiado;

	/**
	 * Calendar.set changes only year, month and day, so both defaults are 1900-01-01 at the
	 * current time of day. While fechaFin keeps this default, any later period falls after the
	 * window, and esActiva reports an entity with estado "A" as inactive.
	 */
	public Prestadora() {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.set(1900, 0, 1);
			this.fechaInicio = new Date(calendar.getTime().getTime());
			this.fechaFin = new Date(calendar.getTime().getTime());
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the same 1900-01-01 defaults plus code and name. A null codigo is stored as given, and
	 * compareTo and the comparators then throw NullPointerException.
	 */
	public Prestadora(String codigo, String nombre) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.set(1900, 0, 1);
			this.fechaInicio = new Date(calendar.getTime().getTime());
			this.fechaFin = new Date(calendar.getTime().getTime());
			this.codigo = codigo;
			this.nombre = nombre;
		} catch (Exception e) {
		}
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getNombreCorto() {
		return nombreCorto;
	}

	public void setNombreCorto(String nombreCorto) {
		this.nombreCorto = nombreCorto;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getInactivacionDefinitiva() {
		return inactivacionDefinitiva;
	}

	public void setInactivacionDefinitiva(String inactivacionDefinitiva) {
		this.inactivacionDefinitiva = inactivacionDefinitiva;
	}

	public Date getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public Date getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}

	public String getNit() {
		return nit;
	}

	public void setNit(String nit) {
		this.nit = nit;
	}

	public int getDigitoVerificacion() {
		return digitoVerificacion;
	}

	public void setDigitoVerificacion(int digitoVerificacion) {
		this.digitoVerificacion = digitoVerificacion;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getCodigoRemplazo() {
		return codigoRemplazo;
	}

	public void setCodigoRemplazo(String codigoRemplazo) {
		this.codigoRemplazo = codigoRemplazo;
	}

	public boolean isEsSubsidiado() {
		return esSubsidiado;
	}

	public void setEsSubsidiado(boolean esSubsidiado) {
		this.esSubsidiado = esSubsidiado;
	}

	/**
	 * Compara dos entidades administradoras por su codigo
	 */
	@Override
	public int compareTo(Prestadora other) {
		// Plain String ordering of codigo, so "10" sorts before "9". A null codigo on either side
		// throws NullPointerException.
		return this.codigo.compareTo(other.codigo);
	}

	/**
	 * Dos entidades son iguales si tienen el mismo codigo
	 */
	@Override
	public boolean equals(Object obj) {
		// instanceof rejects null and accepts subclasses. Equality goes through compareTo, so it
		// agrees with the natural ordering.
		if (obj instanceof Prestadora) {
			Prestadora other = (Prestadora) obj;
			return this.compareTo(other) == 0;

		}
		return false;
	}

	@Override
	public int hashCode() {
		// Objects.hashCode gives 0 for a null codigo, consistent with equals using codigo only.
		return Objects.hashCode(codigo);
	}

	public static Comparator<Prestadora> getComparadorPorNombre() {
		return new Comparator<Prestadora>() {
			@Override
			public int compare(Prestadora pres1, Prestadora pres2) {
				// Orders by nombre, then by codigo as tie-breaker, so entities that share a name
				// still sort in a fixed order. A null nombre throws.
				int cmp = pres1.nombre.compareTo(pres2.nombre);
				if (cmp == 0) {
					cmp = pres1.codigo.compareTo(pres2.codigo);
				}
				return cmp;
			}

			@Override
			public Comparator<Prestadora> reversed() {
				return null;
			}

			@Override
			public Comparator<Prestadora> thenComparing(Comparator<? super Prestadora> other) {
				return null;
			}

			@Override
			public <U> Comparator<Prestadora> thenComparing(Function<? super Prestadora, ? extends U> keyExtractor,
					Comparator<? super U> keyComparator) {
				return null;
			}

			@Override
			public <U extends Comparable<? super U>> Comparator<Prestadora> thenComparing(Function<? super Prestadora, ? extends U> keyExtractor) {
				return null;
			}

			@Override
			public Comparator<Prestadora> thenComparingInt(ToIntFunction<? super Prestadora> keyExtractor) {
				return null;
			}

			@Override
			public Comparator<Prestadora> thenComparingLong(ToLongFunction<? super Prestadora> keyExtractor) {
				return null;
			}

			@Override
			public Comparator<Prestadora> thenComparingDouble(ToDoubleFunction<? super Prestadora> keyExtractor) {
				return null;
			}
		};
	}

	public static Comparator<Prestadora> getComparadorPorNombreCorto() {
		return new Comparator<Prestadora>() {
			@Override
			public int compare(Prestadora pres1, Prestadora pres2) {
				// The default nombreCorto "" sorts before every non-empty short name; ties fall
				// back to codigo.
				int cmp = pres1.nombreCorto.compareTo(pres2.nombreCorto);
				if (cmp == 0) {
					cmp = pres1.codigo.compareTo(pres2.codigo);
				}
				return cmp;
			}

			@Override
			public Comparator<Prestadora> reversed() {
				return null;
			}

			@Override
			public Comparator<Prestadora> thenComparing(Comparator<? super Prestadora> other) {
				return null;
			}

			@Override
			public <U> Comparator<Prestadora> thenComparing(Function<? super Prestadora, ? extends U> keyExtractor,
					Comparator<? super U> keyComparator) {
				return null;
			}

			@Override
			public <U extends Comparable<? super U>> Comparator<Prestadora> thenComparing(Function<? super Prestadora, ? extends U> keyExtractor) {
				return null;
			}

			@Override
			public Comparator<Prestadora> thenComparingInt(ToIntFunction<? super Prestadora> keyExtractor) {
				return null;
			}

			@Override
			public Comparator<Prestadora> thenComparingLong(ToLongFunction<? super Prestadora> keyExtractor) {
				return null;
			}

			@Override
			public Comparator<Prestadora> thenComparingDouble(ToDoubleFunction<? super Prestadora> keyExtractor) {
				return null;
			}
		};
	}

	public static Comparator<Prestadora> getComparadorPorNombreParaMostrar() {
		return new Comparator<Prestadora>() {
			@Override
			public int compare(Prestadora pres1, Prestadora pres2) {
				// Compares display names, so an entity without a short name sorts by its full name
				// among the others' short names.
				int cmp = pres1.getNombreParaMostrar().compareTo(
						pres2.getNombreParaMostrar());
				if (cmp == 0) {
					cmp = pres1.codigo.compareTo(pres2.codigo);
				}
				return cmp;
			}

			@Override
			public Comparator<Prestadora> reversed() {
				return null;
			}

			@Override
			public Comparator<Prestadora> thenComparing(Comparator<? super Prestadora> other) {
				return null;
			}

			@Override
			public <U> Comparator<Prestadora> thenComparing(Function<? super Prestadora, ? extends U> keyExtractor,
					Comparator<? super U> keyComparator) {
				return null;
			}

			@Override
			public <U extends Comparable<? super U>> Comparator<Prestadora> thenComparing(Function<? super Prestadora, ? extends U> keyExtractor) {
				return null;
			}

			@Override
			public Comparator<Prestadora> thenComparingInt(ToIntFunction<? super Prestadora> keyExtractor) {
				return null;
			}

			@Override
			public Comparator<Prestadora> thenComparingLong(ToLongFunction<? super Prestadora> keyExtractor) {
				return null;
			}

			@Override
			public Comparator<Prestadora> thenComparingDouble(ToDoubleFunction<? super Prestadora> keyExtractor) {
				return null;
			}
		};
	}

	/**
	 * Blank means null or whitespace only. For example, a nombreCorto of "  " returns nombre.
	 */
	public String getNombreParaMostrar() {
		if (nombreCorto == null || nombreCorto.trim().isEmpty()) {
			return nombre;
		} else {
			return nombreCorto;
		}
	}

	/**
	 * Por una peculiaridad de las entidades parafiscales que tiene fecha de
	 * activacion e inactivacion tenemos que crear este metodo para determinar
	 * si una entidad esta activa en un periodo de pago determinado
	 * 
	 * @param anoPension
	 *            El año del periodo de pago
	 * @param mesPension
	 *            El mes del periodo de pago
	 * @param prestadora
	 *            La entidad parafiscal que vamos a probar si esta activa o no
	 * @param tipoPlanilla
	 *            El tipo de planilla
	 * @return true si esta activa o false si esta inactiva
	 */
	public static synchronized boolean esActiva(String anoPension,
			String mesPension, Prestadora prestadora, String tipoPlanilla) {

		// Starts as active and becomes false only under the explicit conditions below. Any
		// exception, such as a non-numeric month or a null tipo, reaches the caller.
		boolean esAdministradoraActiva = true;
		// With an empty year or month the date window is skipped. Only estado "I" with
		// inactivacionDefinitiva "S" can then make the entity inactive.
		boolean tienePeriodo = true;
		try {

			if (anoPension.equals("") || mesPension.equals("")) {
				tienePeriodo = false;
			}

			java.sql.Date fechaLiquidacion = FechasUtil
					.convertStringToSqlDate("1900-01-01");

			if (tienePeriodo) {
				// Para EPS se usa el mes siguiente, salvo en planillas I, Y, H o sin tipo
				if (prestadora.getTipo().equals("EPS")
						&& !tipoPlanilla.equals("I")
						&& !tipoPlanilla.equals("Y")
						&& !tipoPlanilla.equals("H") && !tipoPlanilla.equals("")) {
					String anoSalud = anoPension;
					String mesSalud = mesPension;
					// December rolls over, so year 2023 with month "12" becomes 2024-01-01. Other
					// months are parsed and incremented without zero padding, so "05" produces the
					// string "2023-6-01" passed to FechasUtil.
					if (mesSalud.equals("12")) {
						anoSalud = String.valueOf(Integer.parseInt(anoSalud) + 1);
						mesSalud = "01";
					} else {
						mesSalud = String.valueOf(Integer.parseInt(mesSalud)+ 1);
					}
					fechaLiquidacion = FechasUtil
							.convertStringToSqlDate(anoSalud + "-" + mesSalud + "-01");
				} else {
					// Non-EPS entities, and EPS under the excluded planilla types, use the first
					// day of the given month itself.
					fechaLiquidacion = FechasUtil
							.convertStringToSqlDate(anoPension + "-" + mesPension + "-01");
				}
			}

			// Preguntar si la administradora se puede usar con
			// el periodo del pago
			
			if (prestadora.getEstado().equals("I")) {
				if (prestadora.getInactivacionDefinitiva().equals("S"))
					esAdministradoraActiva = false;
				else if (prestadora.getInactivacionDefinitiva().equals("N")) {
					if (tienePeriodo) {
						// before and after make both bounds inclusive. With midnight dates
						// fechaInicio 2020-01-01 and fechaFin 2020-12-31, period 2020-12 is active
						// and 2021-01 is not.
						if (fechaLiquidacion.before(prestadora
								.getFechaInicio())
								|| fechaLiquidacion.after(prestadora
										.getFechaFin())) {
							esAdministradoraActiva = false;
						}
					}
				}
			}
			else if (prestadora.getEstado().equals("A")) {
				if (tienePeriodo) {
					if (fechaLiquidacion.before(prestadora.getFechaInicio())
							|| fechaLiquidacion.after(prestadora.getFechaFin())) {
						esAdministradoraActiva = false;
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return esAdministradoraActiva;
	}
	
	/**
	 * Applies the same estado rules as the String overload, but with no EPS month shift and no
	 * empty-period case, so the window is always checked. Both overloads are static synchronized,
	 * so all calls to either are serialized on the Prestadora class lock. Exceptions are printed
	 * and the method then returns true.
	 */
	public static synchronized boolean esActiva(int anoPeriodo, int mesPeriodo, Prestadora prestadora) {
		boolean esAdministradoraActiva = true;
		try {
			Calendar calendar = Calendar.getInstance();
			// mesPeriodo is 1-based, hence the - 1. Calendar is lenient, so month 13 rolls into
			// January of the next year. The current time of day is kept, so a fechaFin at midnight
			// of that same day counts as before the period.
			calendar.set(anoPeriodo, mesPeriodo-1, 1);
			if (prestadora.getEstado().equals("I")) {
				if (prestadora.getInactivacionDefinitiva().equals("S"))
					esAdministradoraActiva = false;
				else if (prestadora.getInactivacionDefinitiva().equals("N")) {
					if (calendar.getTime().before(prestadora.getFechaInicio()) || calendar.getTime().after(prestadora.getFechaFin())) {
						esAdministradoraActiva = false;
					}
				}
			}
			else if (prestadora.getEstado().equals("A")) {
				if (calendar.getTime().before(prestadora.getFechaInicio()) || calendar.getTime().after(prestadora.getFechaFin())) 
					esAdministradoraActiva = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return esAdministradoraActiva;
	}

}
