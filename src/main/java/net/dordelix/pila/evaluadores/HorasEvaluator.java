/*
 * Validates and fills in the worked hours for a cotizante, using the HORAS_LABORADAS value from
 * ParametrosInterssi. Types 1, 2, 18, 22, 30, 51 and 55, and type 31 when its cooperative
 * contributes, must report between 1 and that limit. Other types must report zero, except type 31,
 * which is never flagged. The class is a lazily created singleton with no state.
 */
package net.dordelix.pila.evaluadores;

import com.zennovel.util.ParametrosInterssi;

import java.util.Map;

public class HorasEvaluator {


	public String validarNumeroHorasLaboradasCargue (int numeroHorasLaboradas, int tipoCotizante, boolean cooperaticaAporta){
		String error = "";
		try {
			Map<String, String> parametros = ParametrosInterssi.getMapaParametros();
			// Wrapping both the list and the type in commas means only whole codes match, so 5
			// does not match 55 and 1 does not match 18.
			if (",1,2,18,22,30,51,55,".contains("," + tipoCotizante + ",") || (tipoCotizante == 31 && cooperaticaAporta)) {
				// A missing HORAS_LABORADAS key, or a value that is not numeric, throws, and the
				// catch below throws it on again.
				String numeroHorasParametro = parametros.get("HORAS_LABORADAS").toString();
				if (numeroHorasLaboradas <= 0) {
					error = "El campo numero de horas laboradas debe ser mayor a cero para el tipo de cotizante reportado";
				} else {
					if (numeroHorasLaboradas > Integer.parseInt(numeroHorasParametro)) {
						error = "El campo numero de horas laboradas no puede ser mayor a "  + numeroHorasParametro
								+ " para el tipo de cotizante reportado";
					}
				}
				
			} else {
				// Type 31 lands here only when its cooperative does not contribute, and any number
				// of hours is then accepted. An empty string means the value is valid.
				if (numeroHorasLaboradas > 0 && tipoCotizante != 31) {
					error = "El campo numero de horas laboradas debe ser cero para el tipo de cotizante reportado";
				}
			}
			
			
		} catch (Exception e) {
			throw e;
		}
		return error;
	}
	
	/**
	 * Returns the full HORAS_LABORADAS value for the listed types whatever diasLaborados is, and 0
	 * for every other type. A failure reading the parameter is printed and also gives 0.
	 */
	public int calcularHorasLaboradasJar (int tipoCotizante, int diasLaborados) {
		
		int horas = 0;
				
		try {
		if (",1,2,18,22,30,51,55,".contains("," + tipoCotizante + ",")) {
			
			Map<String, String> parametros = ParametrosInterssi.getMapaParametros();
			int numeroHorasParametro = Integer.parseInt(parametros.get("HORAS_LABORADAS").toString());			
			horas = numeroHorasParametro;
				
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return horas;

	}

	public static void main(String[] args) {
		
	int numeroHorasParametro = 800;
	
	// Integer division gives 800 / 30 = 26, then 26 * 25 = 650.
	int horas = (numeroHorasParametro / 30) * 25;
	
	System.out.println(horas);
	}
	
	//Singleton
	private static HorasEvaluator INSTANCE = null;
	private HorasEvaluator(){}
	private static synchronized void createInstance(){
		if(INSTANCE==null) {
			INSTANCE= new HorasEvaluator();
		}
	}

	public static HorasEvaluator getInstance(){
		if(INSTANCE==null){
			createInstance();
		}
		return INSTANCE;
	}
	//End Singleton
	
	
}
