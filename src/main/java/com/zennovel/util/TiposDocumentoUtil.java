/*
 * Loads identification document types from the tipos_documento table into a static map keyed by
 * the aplicacion column, then serves lookups, builds HTML select options and validates document
 * types and numbers against that cache. One of the cargar overloads must run first, because most
 * readers fetch their list from the shared map, and loading is skipped once the map has any entry.
 * The validators return an empty string when input passes and a Spanish message for the first
 * failed rule otherwise. validaEsap stands apart: it checks an ESAP contribution flag against a
 * database registry for periods at or after a configured threshold.
 */
package com.zennovel.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.dordelix.pila.misc.Constantes;

public class TiposDocumentoUtil
{

	/**
	 * Cache of document types grouped by aplicacion, each list in the query's descripcion order.
	 * cargar fills it once, and the lookup and validation methods read it.
	 */
	private static Map<String, List<TipoDocumento>> tiposDocumentos = new HashMap<String, List<TipoDocumento>>();

	/**
	 * Alias for the empleado list in the map, assigned after loading. setTiposDocumentoEmpleado
	 * replaces only this field, not the map entry that the validators read.
	 */
	private static List<TipoDocumento> tiposDocumentoEmpleado = new ArrayList<TipoDocumento>();

	/**
	 * Alias for the aportante list. Only the DataSource overload of cargar assigns it, so after
	 * the Connection overload it stays the empty list created here.
	 */
	private static List<TipoDocumento> tiposDocumentoAportante = new ArrayList<TipoDocumento>();

	public static final String TIPO_APLICACION_APORTANTE = "aportante";

	public static final String TIPO_APLICACION_EMPLEADO = "empleado";

	public static final String TIPO_APLICACION_REPRESENTANTE = "representante";

	public static final String TIPO_APLICACION_PENSIONADO = "pensionado";

	public static final String TIPO_APLICACION_CAUSANTE = "causante";

	public static final String TIPO_APLICACION_PAGADOR = "pagador";

	/**
	 * Used with String.matches, which must match the whole string. The star also accepts an empty
	 * string, but validarNumeroDocumento rejects empty numbers before these checks.
	 */
	public static final String EXPRESION_REGULAR_ALFANUMERICA = "[0-9a-zA-Z]*";

	public static final String EXPRESION_REGULAR_NUMERICA = "[0-9]*";

	/**
	 * Matches a digit string that starts with 0 and has at least one more digit, so a lone "0"
	 * does not match.
	 */
	public static final String EXPRESION_REGULAR_NUMERICA_CEROS_INICIO = "^0[0-9]+";

	private static final String TIPO_DOCUMENTO_PE = "PE";

	/**
	 * Manual check of the two regular expressions: "44d" contains a letter and fails the numeric
	 * one, and the second string contains a character outside [0-9a-zA-Z], so both messages print.
	 */
	public static void main(String[] args)
	{
		String numero="44d";
		if(!numero.matches(EXPRESION_REGULAR_NUMERICA))
		{
			System.out.println("error numero");
		}
		String alfanumero="DD\u00d344";
		if(!alfanumero.matches(EXPRESION_REGULAR_ALFANUMERICA))
		{
			System.out.println("error alfanumero");
		}
		
	}

	/**
	 * Loads the cache from a caller-owned connection, which is not closed here. Unlike the
	 * DataSource overload, it uppercases descripcion, sets only the empleado alias and is not
	 * synchronized. Exceptions are printed and not rethrown.
	 */
	public static void cargar(Connection conn) throws SQLException
	{
		PreparedStatement stmConsulta = null;
		ResultSet rs = null;
		TipoDocumento tipoDoc = null;
		List<TipoDocumento> lstTiposDocumento = new ArrayList<TipoDocumento>();

		try
		{
			// Loading happens only while the map is empty, so calls after the first do nothing.
			if (tiposDocumentos == null || tiposDocumentos.isEmpty())
			{
				stmConsulta = conn
						.prepareStatement("select id, tipo_documento, descripcion, incluyeletras, longitudminima,aplicacion from tipos_documento order by aplicacion, descripcion");

				rs = stmConsulta.executeQuery();

				while (rs.next())
				{
					tipoDoc = new TipoDocumento();
					String aplicacion = rs.getString("aplicacion");
					tipoDoc.setId(new Long(rs.getInt(1)));
					// Codes are stored uppercase, which lets later case-sensitive comparisons
					// against "CC", "PE" and "RC" work.
					tipoDoc.setTipoDocumento(rs.getString(2).toUpperCase());
					tipoDoc.setDescripcion(rs.getString(3).toUpperCase());
					tipoDoc.setIncluyeLetras(rs.getBoolean("incluyeletras"));
					tipoDoc.setLongitud(rs.getInt("longitudminima"));
					tipoDoc.setAplicacion(aplicacion);
					// Grouping relies on ORDER BY aplicacion: rows for one role arrive together,
					// so the first row of a new role starts a fresh list and later rows append to
					// it. Example: rows (aportante,CC), (aportante,NIT), (empleado,CC) give two
					// lists, of 2 and 1 entries.
					if (tiposDocumentos.containsKey(aplicacion))
					{
						lstTiposDocumento.add(tipoDoc);
					}
					else
					{
						lstTiposDocumento = new ArrayList<TipoDocumento>();
						lstTiposDocumento.add(tipoDoc);
					}
					// Putting the same list object again for each row keeps the key pointing at
					// the list being extended.
					tiposDocumentos.put(aplicacion, lstTiposDocumento);
				}

				tiposDocumentoEmpleado = tiposDocumentos.get(TIPO_APLICACION_EMPLEADO);

				rs.close();
				stmConsulta.close();

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same load as the other overload, but it borrows a connection from the DataSource and closes
	 * it, keeps descripcion as stored and also sets the aportante alias. It is synchronized on the
	 * class, so it cannot run at the same time as the synchronized readers.
	 */
	public synchronized static void cargar(DataSource ds) throws SQLException
	{
		PreparedStatement stmConsulta = null;
		ResultSet rs = null;
		Connection conn = null;
		TipoDocumento tipoDoc = null;
		List<TipoDocumento> lstTiposDocumento = new ArrayList<TipoDocumento>();

		try
		{
			if (tiposDocumentos == null || tiposDocumentos.isEmpty())
			{
				conn = ds.getConnection();
				stmConsulta = conn
						.prepareStatement("select id, tipo_documento, descripcion, incluyeletras, longitudminima,aplicacion from tipos_documento order by aplicacion, descripcion");

				rs = stmConsulta.executeQuery();

				while (rs.next())
				{
					tipoDoc = new TipoDocumento();
					String aplicacion = rs.getString("aplicacion");
					tipoDoc.setId(new Long(rs.getInt(1)));
					tipoDoc.setTipoDocumento(rs.getString(2).toUpperCase());
					tipoDoc.setDescripcion(rs.getString(3));
					tipoDoc.setIncluyeLetras(rs.getBoolean("incluyeletras"));
					tipoDoc.setLongitud(rs.getInt("longitudminima"));
					tipoDoc.setAplicacion(aplicacion);
					if (tiposDocumentos.containsKey(aplicacion))
					{
						lstTiposDocumento.add(tipoDoc);
					}
					else
					{
						lstTiposDocumento = new ArrayList<TipoDocumento>();
						lstTiposDocumento.add(tipoDoc);
					}
					tiposDocumentos.put(aplicacion, lstTiposDocumento);
				}

				tiposDocumentoEmpleado = tiposDocumentos.get(TIPO_APLICACION_EMPLEADO);
				tiposDocumentoAportante = tiposDocumentos.get(TIPO_APLICACION_APORTANTE);

				rs.close();
				stmConsulta.close();
				conn.close();

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the cached list itself, so changes made by the caller alter the cache. An unknown
	 * aplicacion yields null from the map lookup.
	 */
	public synchronized static List<TipoDocumento> obtenerTiposDocumentos(String aplicacion)
	{
		List<TipoDocumento> lstTiposDocumento = new ArrayList<TipoDocumento>();
		if (tiposDocumentos != null)
		{
			lstTiposDocumento = tiposDocumentos.get(aplicacion);
		}
		return lstTiposDocumento;
	}

	/**
	 * For aportante types 2, 3 and 4, builds a new list without the PE code; any other type gets
	 * the cached aportante list itself. Example: with codes CC, NIT and PE, type 3 returns CC and
	 * NIT, and type 1 returns all three.
	 */
	public synchronized static List<TipoDocumento> obtenerTiposDocumentoAportante(int tipoAportante)
	{
		List<TipoDocumento> lstTiposDocumento = new ArrayList<TipoDocumento>();
		if (tiposDocumentos != null)
		{
			if (tipoAportante != 2
					&& tipoAportante != 3
					&& tipoAportante != 4)
			{
				lstTiposDocumento = tiposDocumentos.get(TIPO_APLICACION_APORTANTE);
			}
			else
			{
				for (TipoDocumento tipo : tiposDocumentos.get(TIPO_APLICACION_APORTANTE))
				{
					if (!tipo.getTipoDocumento().equals(TIPO_DOCUMENTO_PE))
					{
						lstTiposDocumento.add(tipo);
					}
				}
			}
		}
		return lstTiposDocumento;
	}

	/**
	 * The three short overloads delegate to the four-argument version, passing null for whichever
	 * of selection and exclusions is not given.
	 */
	public synchronized static String obtenerOpcionesHTML(String aplicacion)
	{
		return obtenerOpcionesHTML(null, null, aplicacion);
	}

	public synchronized static String obtenerOpcionesHTML(String[] noPermitidos, String aplicacion)
	{
		return obtenerOpcionesHTML(null, noPermitidos, aplicacion);
	}

	public synchronized static String obtenerOpcionesHTML(String sel, String aplicacion)
	{
		return obtenerOpcionesHTML(sel, null, aplicacion);
	}

	/**
	 * Builds option tags: a placeholder with value -1, then one option per code in cached order,
	 * skipping excluded codes. With sel given, only an option whose code equals sel exactly is
	 * marked selected. With sel null, the first option that survives exclusion is selected,
	 * because the exclusion check runs before the first-option flag.
	 */
	public synchronized static String obtenerOpcionesHTML(String sel, String[] noPermitidos,
			String aplicacion)
	{

		StringBuilder retorno = new StringBuilder();
		// Stays true until the first non-excluded option is written when no selection is given.
		boolean bol = true;

		retorno.append("<option value='-1'>Seleccione...</option>");
		for (TipoDocumento iter : tiposDocumentos.get(aplicacion))

		{
			if (noPermitidos != null && existeEnArray(iter.getTipoDocumento(), noPermitidos, 0))
			{
				continue;
			}

			if (sel != null)
			{
				if (iter.getTipoDocumento().equals(sel))
				{
					retorno.append("<option value='" + iter.getTipoDocumento()
							+ "' selected='selected'>" + iter.getDescripcion() + "</option>");
				}
				else
				{
					retorno.append("<option value='" + iter.getTipoDocumento() + "'>"
							+ iter.getDescripcion() + "</option>");
				}
			}
			else
			{
				// Sin seleccion explicita se marca la primera opcion
				if (bol)
				{
					retorno.append("<option value='" + iter.getTipoDocumento()
							+ "' selected='selected'>" + iter.getDescripcion() + "</option>");
					bol = false;
					continue;
				}
				retorno.append("<option value='" + iter.getTipoDocumento() + "'>"
						+ iter.getDescripcion() + "</option>");

			}
		}

		return retorno.toString();
	}

	/**
	 * Recursive linear search: returns true if aguja equals pajar[pos] or any later element, so
	 * callers start with pos 0. Recursion depth grows with the array length.
	 */
	public synchronized static boolean existeEnArray(String aguja, String[] pajar, int pos)
	{

		if (pos < pajar.length)
		{
			if (aguja.equals(pajar[pos]))
			{
				return true;
			}
			else
			{
				return existeEnArray(aguja, pajar, pos + 1);
			}
		}
		else
		{
			return false;
		}
	}

	public synchronized static String esNumeroIdentificacionAportanteValido(String tipoIde,
			String numIde)
	{
		List<TipoDocumento> lstTipoDocumentosAportante = tiposDocumentos
				.get(TIPO_APLICACION_APORTANTE);
		return validarNumeroDocumento(lstTipoDocumentosAportante, tipoIde, numIde, "Aportante");
	}

	public synchronized static String esNumeroIdentificacionRepresentanteValido(String tipoIde,
			String numIde)
	{
		List<TipoDocumento> lstTipoDocumentosRepresentante = tiposDocumentos
				.get(TIPO_APLICACION_REPRESENTANTE);
		return validarNumeroDocumento(lstTipoDocumentosRepresentante, tipoIde, numIde,
				"Representante Legal");
	}

	public synchronized static String esNumeroIdentificacionEmpleadoValido(String tipoIde,
			String numIde)
	{
		List<TipoDocumento> lstTipoDocumentosEmpleado = tiposDocumentos.get(TIPO_APLICACION_EMPLEADO);
		return validarNumeroDocumento(lstTipoDocumentosEmpleado, tipoIde, numIde, "Empleado");
	}

	/**
	 * tipoAportante is not forwarded. Passing -1 keeps the representative exemption in
	 * validarTipoDocumento from applying.
	 */
	public synchronized static String esTipoIdentificacionAportanteValido(String tipoIde,
			int tipoAportante)
	{

		List<TipoDocumento> lstTipoDocumentosAportante = tiposDocumentos
				.get(TIPO_APLICACION_APORTANTE);

		return validarTipoDocumento(lstTipoDocumentosAportante, tipoIde, "Aportante", -1);
	}

	/**
	 * The only type validator that forwards tipoAportante, so aportante type 9 may leave the
	 * representative's type empty.
	 */
	public synchronized static String esTipoIdentificacionRepresentanteValido(String tipoIde,
			int tipoAportante)
	{

		List<TipoDocumento> lstTipoDocumentosRepresentante = tiposDocumentos
				.get(TIPO_APLICACION_REPRESENTANTE);

		return validarTipoDocumento(lstTipoDocumentosRepresentante, tipoIde,
				"Representante Legal", tipoAportante);
	}

	public synchronized static String esTipoIdentificacionEmpleadoValido(String tipoIde,
			int tipoCotizante)
	{
		List<TipoDocumento> lstTipoDocumentosEmpleado = tiposDocumentos.get(TIPO_APLICACION_EMPLEADO);

		return validarTipoDocumentoEmpleado(lstTipoDocumentosEmpleado, tipoIde, "Empleado",
				tipoCotizante);
	}

	/**
	 * Checks against the empleado list with the general validator and a Beneficiario UPC label, so
	 * RC is accepted without the contributor-type rule.
	 */
	public synchronized static String esTipoIdentificacionEmpleadoUPCValido(String tipoIde)
	{
		List<TipoDocumento> lstTipoDocumentosEmpleado = tiposDocumentos
				.get(TIPO_APLICACION_EMPLEADO);

		return validarTipoDocumento(lstTipoDocumentosEmpleado, tipoIde, "Beneficiario UPC",
				-1);
	}

	public synchronized static String esNumeroIdentificacionPensinadoValido(String tipoIde,
			String numIde)
	{
		List<TipoDocumento> lstTipoDocumentosEmpleado = tiposDocumentos
				.get(TIPO_APLICACION_PENSIONADO);
		return validarNumeroDocumento(lstTipoDocumentosEmpleado, tipoIde, numIde,
				TIPO_APLICACION_PENSIONADO);
	}

	public synchronized static String esTipoIdentificacionPensinadoValido(String tipoIde,
			int tipoAportante)
	{
		List<TipoDocumento> lstTipoDocumentosAportante = tiposDocumentos
				.get(TIPO_APLICACION_PENSIONADO);
		return validarTipoDocumento(lstTipoDocumentosAportante, tipoIde, TIPO_APLICACION_PENSIONADO,
				-1);
	}

	/**
	 * Causante numbers are checked against the pensionado types; only the message label differs.
	 */
	public synchronized static String esNumeroIdentificacionCausanteValido(String tipoIde,
			String numIde)
	{
		List<TipoDocumento> lstTipoDocumentosEmpleado = tiposDocumentos
				.get(TIPO_APLICACION_PENSIONADO);
		return validarNumeroDocumento(lstTipoDocumentosEmpleado, tipoIde, numIde,
				TIPO_APLICACION_CAUSANTE);
	}

	public synchronized static String esTipoIdentificacionCausanteValido(String tipoIde,
			int tipoAportante)
	{
		List<TipoDocumento> lstTipoDocumentosAportante = tiposDocumentos
				.get(TIPO_APLICACION_PENSIONADO);
		return validarTipoDocumento(lstTipoDocumentosAportante, tipoIde, TIPO_APLICACION_CAUSANTE,
				-1);
	}

	public synchronized static String esTipoIdentificacionPagadorValido(String tipoIde,
			int tipoAportante)
	{
		List<TipoDocumento> lstTipoDocumentosAportante = tiposDocumentos
				.get(TIPO_APLICACION_PAGADOR);
		return validarTipoDocumento(lstTipoDocumentosAportante, tipoIde, TIPO_APLICACION_PAGADOR,
				-1);
	}

	public synchronized static String esNumeroIdentificacionPagadorValido(String tipoIde,
			String numIde)
	{
		List<TipoDocumento> lstTipoDocumentosEmpleado = tiposDocumentos
				.get(TIPO_APLICACION_PAGADOR);
		return validarNumeroDocumento(lstTipoDocumentosEmpleado, tipoIde, numIde,
				TIPO_APLICACION_PAGADOR);
	}

	/**
	 * Applies rules in order and returns at the first failure, or an empty string if all pass:
	 * non-empty number, then per-type character rules, then length. If tipoIde is missing or not
	 * in the list, only the 16-character cap applies. Example: type "cc", matched ignoring case,
	 * with "0123" passes the digit check and fails on the leading zero.
	 */
	private static String validarNumeroDocumento(List<TipoDocumento> lstTiposDocumento,
			String tipoIde, String numIde, String aplicacion)
	{
		TipoDocumento tipoDocumento = null;
		String error = "";

		if (numIde == null || numIde.equals(""))
		{
			error = "El numero de documento " + numIde + " del " + aplicacion
					+ " no puede ser vacio. ";
			return error;
		}

		if (lstTiposDocumento != null && tipoIde != null && !tipoIde.isEmpty())
		{
			for (TipoDocumento tipoDoc : lstTiposDocumento)
			{
				// There is no break, so if two entries share a code, the last one wins.
				if (tipoDoc.getTipoDocumento().equalsIgnoreCase(tipoIde))
				{
					tipoDocumento = tipoDoc;
				}
			}
		}
		if (tipoDocumento != null)
		{

			// Types flagged as including letters accept only ASCII letters and digits and skip all
			// the numeric rules below, including the CC ones.
			if (tipoDocumento.isIncluyeLetras())
			{
				if (!numIde.matches(EXPRESION_REGULAR_ALFANUMERICA))
				{
					error = "El numero de documento " + numIde + " del " + aplicacion
							+ " no es valido. Por favor verifique que no tenga espacios o caracteres especiales.";
					return error;
				}
			}
			else
			{

				if (!numIde.matches(EXPRESION_REGULAR_NUMERICA))
				{
					error = "El numero de documento " + numIde + " del " + aplicacion
							+ " no es valido. Por favor verifique que este solo contenga numeros.";
					return error;
				}
				if (numIde.matches(EXPRESION_REGULAR_NUMERICA_CEROS_INICIO)
						&& tipoDocumento.getTipoDocumento().equals("CC"))
				{
					error = "El numero de documento " + numIde + " del " + aplicacion
							+ " no puede contener 0 al inicio.";
					return error;
				}

				// Reached only with digits, so "000" for a numeric type other than CC is all zeros
				// and is rejected, while a number too long for a long goes on to the length check.
				if (numIde.matches("0+"))
				{
					error = "El numero de documento no puede ser cero para el tipo de documento "
							+ tipoIde + ".";
					return error;
				}

				if (tipoDocumento != null
						&& tipoDocumento.getTipoDocumento().equals("CC"))
				{
					// The CC limit comes from Constantes, while the message text hardcodes its own
					// number, so changing the constant means updating the text too.
					if (numIde.length() > Constantes.LONGITUD_MAXIMA_TIPO_DOCUMENTO_CC)
					{
						error = "El numero de documento " + numIde + " del " + aplicacion
								+ " no debe contener mas de 10 caracteres cuando el tipo de documento es "
								+ "CC" + ".";
						return error;
					}
				}

			}
		}

		// PE requires the exact length from Constantes whether or not the type includes letters.
		// Every other number, including one whose type was not found, is capped at 16 characters.
		if (tipoDocumento != null
				&& tipoDocumento.getTipoDocumento().equals(TIPO_DOCUMENTO_PE))
		{
			if (numIde.length() != Constantes.LONGITUD_TIPO_DOCUMENTO_PE)
			{
				error = "El numero de documento " + numIde + " del " + aplicacion
						+ " debe contener 15 caracteres.";
				return error;
			}
		}
		else
		{
			if (numIde.length() > 16)
			{
				error = "El numero de documento " + numIde + " del " + aplicacion
						+ " no puede tener mas de 16 caracteres";
				return error;
			}

		}

		return error;
	}

	/**
	 * Returns "" when tipoIde matches a listed code ignoring case; otherwise returns a message
	 * listing every code of the role. Example: with list CC, NIT and tipoIde "XX", the message
	 * ends with " CC NIT", each code preceded by a space. A null list gives the message with no
	 * codes.
	 */
	private static String validarTipoDocumento(List<TipoDocumento> lstTiposDocumento,
			String tipoIde, String aplicacion, int tipoAportante)
	{
		// Exemption: a representative of aportante type 9 may have no document type.
		if (tipoAportante == 9 && aplicacion.equals("Representante Legal")
				&& (tipoIde == null || tipoIde.isEmpty()))
			return "";
		TipoDocumento tipoDocumento = null;
		String error = "";
		String tipoDocumentosValidos = "";

		if (lstTiposDocumento != null)
		{
			for (TipoDocumento tipoDoc : lstTiposDocumento)
			{
				if (tipoIde != null && !tipoIde.isEmpty()
						&& tipoDoc.getTipoDocumento().equalsIgnoreCase(tipoIde))
				{
					tipoDocumento = tipoDoc;
				}
				tipoDocumentosValidos = tipoDocumentosValidos + " " + tipoDoc.getTipoDocumento();
			}
		}
		if (tipoDocumento == null || tipoIde == null || tipoIde.isEmpty())
		{
			error = "El tipo de documento " + tipoIde + " del " + aplicacion
					+ " no es valido. Por favor valide que sea uno de estos: " + tipoDocumentosValidos
					+ ".";
		}
		return error;
	}

	/**
	 * Unlike validarTipoDocumento, this compares codes case-sensitively, so tipoIde must be
	 * uppercase to match the stored codes. When RC is rejected for the contributor type, RC still
	 * appears among the valid codes in the message.
	 */
	private static String validarTipoDocumentoEmpleado(List<TipoDocumento> lstTiposDocumento,
			String tipoIde, String aplicacion, int cotizante)
	{
		TipoDocumento tipoDocumento = null;
		String error = "";
		String tipoDocumentosValidos = "";
		boolean documentoValido = false;

		for (TipoDocumento tipoDoc : lstTiposDocumento)
		{
			if (tipoDoc.getTipoDocumento().equals(tipoIde)
					&& !tipoDoc.getTipoDocumento().equals("RC"))
			{
				tipoDocumento = tipoDoc;
				documentoValido = true;

			}
			// El registro civil solo se acepta para los cotizantes 40 y 0
			else if (tipoDoc.getTipoDocumento().equals(tipoIde)
					&& tipoDoc.getTipoDocumento().equals("RC")
					&& (cotizante == 40
					|| cotizante == 0))
			{
				tipoDocumento = tipoDoc;
				documentoValido = true;
			}
			tipoDocumentosValidos = tipoDocumentosValidos + " " + tipoDoc.getTipoDocumento();

		}
		if (!documentoValido)
		{
			error = "El tipo de documento " + tipoIde + " del " + aplicacion
					+ " no es valido. Por favor valide que sea uno de estos: " + tipoDocumentosValidos
					+ ".";
		}
		return error;
	}

	/**
	 * The getters return the alias fields, not copies.
	 */
	public static List<TipoDocumento> getTiposDocumentoEmpleado()
	{
		return tiposDocumentoEmpleado;
	}

	public static List<TipoDocumento> getTiposDocumentoAportante()
	{
		return tiposDocumentoAportante;
	}

	public static void setTiposDocumentoEmpleado(List<TipoDocumento> tiposDocumentoEmpleado)
	{
		TiposDocumentoUtil.tiposDocumentoEmpleado = tiposDocumentoEmpleado;
	}

	/***Metodo dedicado a la realizacion de validaciones por medio de la tabla de aportantes que estan autorizados de manera obligatoria a realizar la obligatoriedad de aportes a la esap
	 * 
	 * @param aportaEM Indica si el aportante realiza aportes a la ESAP ('S').
	 * @param tipoIde Tipo de documento del aportante.
	 * @param numeroIde Numero de documento del aportante.
	 * @param conexionBD Objeto con la conexion a la base de datos.
	 * @param periodo Periodo de aporte al sistema
	 * @param closeConection Indica si desea cerrar la conexion con la base datos
	 * @return Mensaje de error encontrado
	 * @throws SQLException
	 */
	public static String validaEsap(char aportaEM, String tipoIde, String numeroIde,
			Connection conexionBD, String periodo, boolean closeConection) throws SQLException
	{
		String error = "";
		// periodo is parsed outside the try block, so a non-numeric value throws
		// NumberFormatException before any statement is opened.
		int periodoBase = Integer.parseInt(periodo);
		Integer perMaximo = 0;
		PreparedStatement statement = null;
		ResultSet resultado = null;
		boolean debeRealizarAporteEsap = false;
		try
		{
			// The threshold period comes from the parameter map under noAportaESAP. For earlier
			// periods the method returns "" without querying.
			perMaximo = Integer.parseInt(ParametrosInterssi.getMapaParametros().get("noAportaESAP"));

			if (periodoBase >= perMaximo)
			{
				String query = "SELECT COUNT(1) FROM aportantes_validos_esap WHERE tipo_ide = ? and num_ide= ?";

				statement = conexionBD.prepareStatement(query);
				statement.setString(1, tipoIde);
				statement.setString(2, numeroIde);
				resultado = statement.executeQuery();

				// Any registry row for this type and number means the aportante must contribute to
				// ESAP.
				if (resultado.next() && resultado.getInt(1) > 0)
				{
					debeRealizarAporteEsap = true;
				}

				// The flag must agree with the registry: registered but not 'S', or unregistered
				// but 'S', each produce a message, and the two matching combinations give "".
				// Example: a registered aportante with aportaEM 'N' gets the first message.
				error = debeRealizarAporteEsap && aportaEM != 'S'
						? "No es posible generar la Planilla para el aportante " + tipoIde + " "
								+ numeroIde
								+ ".El aportante se encuentra registrado para que realice aportes a la ESAP obligatoriamente"
						: !debeRealizarAporteEsap && aportaEM == 'S'
								? "No es posible generar la Planilla para el aportante " + tipoIde + " "
										+ numeroIde + ".El aportante no esta autorizado para realizar aportas a ESAP"
								: "";

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Errors are printed and then rethrown, unlike in the cargar overloads.
			throw e;
		}
		finally
		{
			if (resultado != null)
			{
				resultado.close();
			}

			if (statement != null)
			{
				statement.close();
			}
			// The connection is closed only when the caller asks, so a caller that reuses it
			// passes false.
			if (closeConection && conexionBD != null)
			{
				conexionBD.close();
			}
		}
		return error;

	}
}
