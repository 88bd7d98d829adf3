/*
 * Answers whether two coded field values form an allowed pairing, using one shared instance. On
 * the first check, every row of val_cruce_campo_valor is read through Conexion.getResult into a
 * map whose keys combine both values and their field type codes. The getInstance overloads that
 * take a connection or connection settings pass them to Conexion, which that first read goes
 * through. Each validar method builds a key from its two arguments and the ETipoCampo codes of
 * their fields, then reports true only when the map holds that key. The map is read once and
 * reused until it is replaced through its setter.
 */
package com.zennovel.validador.datos;

import com.zennovel.validador.conexion.Conexion;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DatosValidaciones {

	/**
	 * Created by whichever getInstance overload runs first, and returned by every later call.
	 */
	private static DatosValidaciones singleton;
	/**
	 * Null until first loaded. Keys come from obtenerLLaveMapaValores and every value is
	 * Boolean.TRUE, so only the presence of a key matters.
	 */
	private Map<String, Boolean> mapaValoresValidaciones;

	/**
	 * @return the mapaValoresValidaciones
	 */
	public Map<String, Boolean> getMapaValoresValidaciones() {

		// The table is read only while no map is held, so later checks skip the database.
		if (mapaValoresValidaciones == null) {
			Map<String, Boolean> mapaLeido = new HashMap<String, Boolean>();
			ResultSet resultado = Conexion
					.getResult("select vc1_id,tc1_id,vc2_id,tc2_id,valor from val_cruce_campo_valor");
			try {

				while (resultado.next()) {

					String valorTipo1 = resultado.getString("vc1_id");
					// getInt turns the type id into a number, so a stored type 1 becomes 't1: 1'
					// in the key. That matches the code string "1" that lookups pass from
					// ETipoCampo.
					Integer tipo1 = resultado.getInt("tc1_id");
					String valorTipo2 = resultado.getString("vc2_id");
					Integer tipo2 = resultado.getInt("tc2_id");

					// A row's presence alone marks the pair as allowed. Duplicate rows collapse
					// onto the same key.
					mapaLeido
							.put(obtenerLLaveMapaValores(valorTipo1, tipo1, valorTipo2, tipo2),
									Boolean.TRUE);
				}
				// The map is published only after the loop finishes, so callers never see a partly
				// filled map.
				mapaValoresValidaciones = mapaLeido;
			} catch (SQLException ex) {
				// On a read error nothing is kept, so the next call reads the table again.
				Logger.getLogger(DatosValidaciones.class.getName()).log(Level.SEVERE, null, ex);
				// The read failure reaches the validar caller as an unchecked exception, not as a
				// false answer.
				throw new IllegalStateException(ex);
			} finally {
				try {
					// Runs on success and on failure alike. Under JDBC, closing the statement also
					// closes its result set.
					resultado.getStatement().close();
				} catch (SQLException ex) {
					Logger.getLogger(DatosValidaciones.class.getName()).log(Level.SEVERE, null, ex);
				}
			}

		}

		return mapaValoresValidaciones;
	}

	/**
	 * @param mapaValoresValidaciones
	 *            the mapaValoresValidaciones to set
	 */
	public void setMapaValoresValidaciones(Map<String, Boolean> mapaValoresValidaciones) {
		// Replaces the cached pairs. Passing null makes the next check reload them from the table.
		this.mapaValoresValidaciones = mapaValoresValidaciones;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private DatosValidaciones() {

	}

	/**
	 * 
	 * @return la instancia de DatosValidaciones.
	 */
	public static DatosValidaciones getInstance() {
		if (singleton == null) {
			singleton = new DatosValidaciones();
		}
		return singleton;
	}

	/**
	 * 
	 * @return la instancia de DatosValidaciones.
	 */
	public static DatosValidaciones getInstance(Connection c) {
		if (singleton == null) {
			singleton = new DatosValidaciones();
			// The connection reaches Conexion only when this call creates the instance. If the
			// singleton already exists, the argument has no effect.
			Conexion.setConnection(c);
		}
		return singleton;
	}

	public static DatosValidaciones getInstance(String connectionUrl, String driver, String user, String pwd) {

		if (singleton == null) {
			singleton = new DatosValidaciones();
		}

		// Unlike the Connection overload, these settings go to Conexion on every call, even when
		// the instance already exists. An already loaded map is kept.
		Conexion.setConnectionUrl(connectionUrl);
		Conexion.setDriverJDBC(driver);
		Conexion.setPassword(pwd);
		Conexion.setUser(user);

		return singleton;
	}

	private String obtenerLLaveMapaValores(String valor1, Object tipo1, String valor2, Object tipo2) {
		// Example: ("1", "1", "X", "2") gives "v1: 1;t1: 1;v2: X;t2: 2". Order matters: swapping
		// the two pairs gives a different key, so a table row matches only in the orientation it
		// was stored in.
		return "v1: " + valor1 + ";t1: " + tipo1 + ";v2: " + valor2 + ";t2: " + tipo2;
	}

	public boolean validarTipoAportanteVsNaturaleza(String idTipoAportante, String idNaturaleza) {
		String llaveMapa = obtenerLLaveMapaValores(idTipoAportante, ETipoCampo.TIPO_APORTANTE.getCodigo(), idNaturaleza,
				ETipoCampo.NATURALEZA_APORTANTE.getCodigo());
		// A missing pair gives false. A null argument becomes the text "null" inside the key.
		if (getMapaValoresValidaciones().get(llaveMapa) != null) {
			return true;
		}

		return false;
	}

	public boolean validarTipoAportanteVsClase(String idTipoAportante, String idClaseAportante) {
		String llaveMapa = obtenerLLaveMapaValores(idTipoAportante, ETipoCampo.TIPO_APORTANTE.getCodigo(),
				idClaseAportante, ETipoCampo.CLASE_APORTANTE.getCodigo());
		if (getMapaValoresValidaciones().get(llaveMapa) != null) {
			return true;
		}

		return false;
	}

	public boolean validarTipoAportanteVsTipoPersona(String idTipoAportante, String idTipoPersona) {
		String llaveMapa = obtenerLLaveMapaValores(idTipoAportante, ETipoCampo.TIPO_APORTANTE.getCodigo(), idTipoPersona,
				ETipoCampo.TIPO_PERSONA.getCodigo());
		if (getMapaValoresValidaciones().get(llaveMapa) != null) {
			return true;
		}

		return false;
	}

	public boolean validarTipoAportanteVsTipoCotizante(String idTipoAportante, String idTipoCotizante) {
		String llaveMapa = obtenerLLaveMapaValores(idTipoAportante, ETipoCampo.TIPO_APORTANTE.getCodigo(),
				idTipoCotizante, ETipoCampo.TIPO_COTIZANTE.getCodigo());
		if (getMapaValoresValidaciones().get(llaveMapa) != null) {
			return true;
		}

		return false;
	}

	public boolean validarTipoAportanteVsTipoPensionado(String idTipoAportante, String idTipoPensionado) {
		String llaveMapa = obtenerLLaveMapaValores(idTipoAportante, ETipoCampo.TIPO_APORTANTE.getCodigo(),
				idTipoPensionado, ETipoCampo.TIPO_PENSIONADO.getCodigo());
		if (getMapaValoresValidaciones().get(llaveMapa) != null) {
			return true;
		}

		return false;
	}

	public boolean validarTipoAportanteVsTipoPlanilla(String idTipoAportante, String idTipoPlanilla) {
		String llaveMapa = obtenerLLaveMapaValores(idTipoAportante, ETipoCampo.TIPO_APORTANTE.getCodigo(),
				idTipoPlanilla, ETipoCampo.TIPO_PLANILLA.getCodigo());
		if (getMapaValoresValidaciones().get(llaveMapa) != null) {
			return true;
		}

		return false;
	}

	public boolean validarTipoAportantePensionesVsTipoPlanilla(String idTipoAportantePagadorPensiones,
			String idTipoPlanilla) {
		// Same check as the others, but the first value is keyed with the TIPO_APORTANTE_PENSIONES
		// code instead of TIPO_APORTANTE.
		String llaveMapa = obtenerLLaveMapaValores(idTipoAportantePagadorPensiones,
				ETipoCampo.TIPO_APORTANTE_PENSIONES.getCodigo(), idTipoPlanilla, ETipoCampo.TIPO_PLANILLA.getCodigo());
		if (getMapaValoresValidaciones().get(llaveMapa) != null) {
			return true;
		}

		return false;
	}

	public boolean validarTipoCotizanteVsTipoPlanilla(String idTipoCotizante, String idTipoPlanilla) {
		String llaveMapa = obtenerLLaveMapaValores(idTipoCotizante, ETipoCampo.TIPO_COTIZANTE.getCodigo(),
				idTipoPlanilla, ETipoCampo.TIPO_PLANILLA.getCodigo());
		if (getMapaValoresValidaciones().get(llaveMapa) != null) {
			return true;
		}

		return false;
	}

	public boolean validarTipoPensionadoVsTipoPlanilla(String idTipoPensionado, String idTipoPlanilla) {
		String llaveMapa = obtenerLLaveMapaValores(idTipoPensionado, ETipoCampo.TIPO_PENSIONADO.getCodigo(),
				idTipoPlanilla, ETipoCampo.TIPO_PLANILLA.getCodigo());
		if (getMapaValoresValidaciones().get(llaveMapa) != null) {
			return true;
		}

		return false;
	}
}
