package net.dordelix.pila.extractors;

import com.zennovel.util.ParametrosInterssi;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.dordelix.pila.misc.Constantes;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Clase utilizada para extraer los valores de la base de datos cuando se
 * requiere el cambio de clave.
 */
public class ValuesPasswordExtractor {

	private static NamedParameterJdbcTemplate adminUsuariosDB;
	private static String sqlSelectActClave = "select usr_fecha_ult_cambio_clave from usuarios where usr_login =:userLogin";
	public static Map<String, String> parametersMapAdminUSERS = new HashMap<>();

	/**
	 * Metodo usado para extraer las fechas informadas en la base de datos de
	 * usuarios cuando se requiere un cambio de clave.
	 * 
	 * @param adminUsuariosDS - Fuente de datos de la base de datos de usuarios.
	 * @param usuario - Login del usuario a consultar.
	 * @return booleano que determina si debe cambiar la clave o no..
	 */
	public static synchronized boolean changeDatePassword(@Qualifier("adminUsuarioDS") DataSource adminUsuariosDS,
			String usuario) {
		// A new template is built from the given data source on every call and kept in the shared
		// static field, which is one reason the method is synchronized.
		adminUsuariosDB = new NamedParameterJdbcTemplate(adminUsuariosDS);

		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource();
		mapSqlParameterSource.addValue("userLogin", usuario);
		List<Map<String, Object>> queryForDate = adminUsuariosDB.queryForList(sqlSelectActClave, mapSqlParameterSource);

		LocalDate fechaUltimaAct = null;
		Period difMeses = null;
		boolean debeActualizarClave = false;
		
		// When the login matches no row, the result is false and the shared map is left untouched.
		if (!queryForDate.isEmpty()) {
			if (queryForDate.get(Constantes.POSICION_COLUMNA_CERO).get(Constantes.USR_FECHA_ULT_CAMBIO_CLAVE) != null) {
				// The column value's toString must be in ISO yyyy-MM-dd form for LocalDate.parse
				// to accept it.
				fechaUltimaAct = LocalDate
						.parse(queryForDate.get(Constantes.POSICION_COLUMNA_CERO).get(Constantes.USR_FECHA_ULT_CAMBIO_CLAVE)
								.toString());
				difMeses = Period.between(fechaUltimaAct, LocalDate.now());
			}
			if (queryForDate.get(Constantes.POSICION_COLUMNA_CERO).get(Constantes.USR_FECHA_ULT_CAMBIO_CLAVE) != null) {
				// The static map keeps this entry across calls and users, so a later user with a
				// null date leaves the earlier value in place.
				parametersMapAdminUSERS.put(Constantes.CAMBIO_CLAVE,
						queryForDate.get(Constantes.POSICION_COLUMNA_CERO).get("usr_fecha_ult_cambio_clave").toString());
			}
			// A null date forces a change, and the short-circuit keeps the null difMeses from
			// being read. Period months only run from 0 to 11, so the years check covers gaps of a
			// year or more. For example, with tiempoExpiraClave "3", a gap of 3 months and 2 days
			// gives true. The parameter must be a numeric String.
			if (fechaUltimaAct == null || difMeses.getMonths() >= Integer.parseInt(
					(String) ParametrosInterssi.getMapaParametros().get("tiempoExpiraClave")) || difMeses.getYears() >= 1) {
				debeActualizarClave = true;
			}

		}
		return debeActualizarClave;
	}

}
