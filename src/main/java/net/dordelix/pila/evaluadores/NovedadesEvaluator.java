/*
 * Builds the ordered list of novedades for one cotizante in one period. It reads the stored
 * novedades, adds an ingreso when the employee's hire date falls in that month, and sorts the
 * result by date and type. Both queries run through one NamedParameterJdbcTemplate, created from
 * either a single Connection or a DataSource. Whichever getInstance overload runs first sets that
 * template for the singleton.
 */
package net.dordelix.pila.evaluadores;

import java.sql.Connection;
import java.sql.Date;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import net.dordelix.pila.comparators.NovedadFechaIngresoComparator;
import net.dordelix.pila.pojos.Novedad;
import net.dordelix.pila.rowmappers.FechaIngresoEmpleadoRowMapper;
import net.dordelix.pila.rowmappers.NovedadesEmpleadoRowMapper;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

public class NovedadesEvaluator {

	/**
	 * Set once at construction and shared by every caller of the singleton.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	public List<Novedad> obtenerNovedadesCotizante(YearMonth periodoEvaluado, String tipoIdAportante, String nroIdAportante, String codigoSucursal, String tipoIdCotizante,
			String nroIdCotizante) {

		String periodoAno = String.valueOf(periodoEvaluado.getYear());
		// Left-pads the month to two digits: for month 3, "003".substring(1) gives "03", and for
		// month 12, "0012".substring(2) gives "12".
		String periodoMes = ("00" + periodoEvaluado.getMonthValue()).substring(String.valueOf(periodoEvaluado.getMonthValue()).length());

		MapSqlParameterSource parameters = new MapSqlParameterSource ();
		parameters.addValue("tipoIdAportante"	, tipoIdAportante.trim());
		parameters.addValue("nroIdAportante"	, nroIdAportante.trim());
		// The aportante and cotizante ids are trimmed but the branch code is passed as given, so
		// it must match the stored value exactly. A null id throws at trim.
		parameters.addValue("codigoSucursal"	, codigoSucursal);
		parameters.addValue("tipoIdCotizante"	, tipoIdCotizante.trim());
		parameters.addValue("nroIdCotizante"	, nroIdCotizante.trim());
		parameters.addValue("periodoAno"		, periodoAno);
		parameters.addValue("periodoMes"		, periodoMes);

		// Obtenemos las novedades registradas
		String novedadesCotizanteSql= "SELECT *  FROM novedades  WHERE nov_tipoideap = :tipoIdAportante "
				+ "AND nov_numideap = :nroIdAportante AND nov_sucursal = :codigoSucursal "
				+ "AND nov_tipoideaf = :tipoIdCotizante AND nov_numideaf = :nroIdCotizante "
				+ "AND nov_ano_periodo = :periodoAno AND nov_mes_periodo = :periodoMes" ;

		// The novedades query and the employee query share the same parameter source, and each
		// query binds only the names it uses.
		List<Novedad> novedadesCotizanteList= namedParameterJdbcTemplate.query(novedadesCotizanteSql, parameters, new NovedadesEmpleadoRowMapper());


		// Luego verificamos si la fecha de ingreso del empleado esta en el mes del periodo.

		String fechaIngresoEmpleadoSql= "SELECT emp_fecha_ingreso  FROM empleados  "
				+ "WHERE emp_tipo_ide_ap = :tipoIdAportante  AND emp_num_ide_ap = :nroIdAportante  AND emp_sucursal = :codigoSucursal "
				+ "AND emp_tipo_ide = :tipoIdCotizante  AND emp_num_ide = :nroIdCotizante" ;

		// queryForObject needs exactly one matching employee row. Zero rows or more than one makes
		// Spring throw, and the method then returns no list.
		Date fechaIngresoEmpleado = namedParameterJdbcTemplate.queryForObject(fechaIngresoEmpleadoSql, parameters, new FechaIngresoEmpleadoRowMapper());


		LocalDate ingresoEmpleadoLocalDate = fechaIngresoEmpleado.toLocalDate();
		YearMonth ingresoEmpleadoYearMonth = YearMonth.from(ingresoEmpleadoLocalDate);

		// Si en el mes periodo a evaluar empezó a laborar entonces quiere decir que hubo novedad de ingreso. De lo contrario no.
		if(ingresoEmpleadoYearMonth.equals(periodoEvaluado)){
			// The added ingreso is not stored. It exists only in the returned list, which the sort
			// below puts in place by date.
			Novedad novedadIngreso = new Novedad("1", ingresoEmpleadoLocalDate, null, "1");
			novedadesCotizanteList.add(novedadIngreso);
		}

		// Sorting puts each ingreso ahead of a retiro dated on or after it, which the scans in
		// DiasEvaluator depend on.
		Collections.sort(novedadesCotizanteList, new NovedadFechaIngresoComparator());

		return novedadesCotizanteList;
	}


	// Singleton
	private static NovedadesEvaluator INSTANCE = null;

	private NovedadesEvaluator(Connection interssiConnection){
		// Wraps the given Connection so that every query from this singleton runs on that same
		// connection.
		SingleConnectionDataSource singleConnectionDataSource = new SingleConnectionDataSource(interssiConnection, false);
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(singleConnectionDataSource);
	}

	private NovedadesEvaluator(DataSource interssiDataSource){
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(interssiDataSource);
	}

	private synchronized static void createInstance(Connection interssiConnection){
		if(INSTANCE==null) {
			INSTANCE= new NovedadesEvaluator(interssiConnection);
		}
	}

	private synchronized static void createInstance(DataSource dataSource){
		if(INSTANCE==null) {
			INSTANCE= new NovedadesEvaluator(dataSource);
		}
	}

	/**
	 * Synchronized, and the first call fixes the source. Any later Connection or DataSource passed
	 * to either overload is ignored.
	 */
	public static synchronized NovedadesEvaluator getInstance(Connection interssiConnection){
		if(INSTANCE==null){
			createInstance(interssiConnection);
		}
		return INSTANCE;
	}

	public static synchronized NovedadesEvaluator getInstance(DataSource dataSource){
		if(INSTANCE==null){
			createInstance(dataSource);
		}
		return INSTANCE;
	}


}
