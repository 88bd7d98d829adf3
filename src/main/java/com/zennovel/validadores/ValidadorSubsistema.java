/*
 * Maps a contributor type code and a sub-type code to the list of subsystem names (EPS, AFP, CCF,
 * ARL, SENA, ICBF, ESAP, MIN) that apply. Both static methods build a new list on every call and
 * share no state. Independent if-blocks keyed on tipoCotizante add names, then sub-type rules
 * remove AFP or EPS or replace the list. validarSubsistemaAporta also has sub-type blocks that
 * repeat names, so it removes duplicates before its removals; validarSubsistemaAporteObligatorio
 * adds from one block at most and needs no such step. A type code with no block gives an empty
 * list, except sub-type 9 in the second method, which yields ARL.
 */
package com.zennovel.validadores;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Holds only static methods and no fields, so calls never depend on each other.
 */
public class ValidadorSubsistema {
	

	/**
	 * Returns names in the order they were first added. Example: tipo 62, sub-type 2 builds AFP,
	 * CCF, SENA, ICBF, ESAP, MIN, and the sub-type 2 removal drops AFP, leaving CCF, SENA, ICBF,
	 * ESAP, MIN. An unlisted type code, such as 5, matches no block and returns an empty list
	 * whatever the sub-type.
	 */
	public static ArrayList<String> validarSubsistemaAporta(int tipoCotizante, int subTipoCot) {
		// A new list per call, so the caller owns what is returned and may change it.
		ArrayList<String> sistemasSiAporta = new ArrayList<String>();
		// These are independent ifs, not else-ifs, so a type block and a type-plus-sub-type block
		// can both fire and add the same name twice; each name is kept once before the removals.
		if(tipoCotizante == 1)
		{
			
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
			sistemasSiAporta.add("ESAP");
			sistemasSiAporta.add("MIN");
		}
		
		// Fires in addition to the type 1 block above. Example: tipo 1, sub-type 1 gives the 8
		// names once, and 7 once AFP is removed below.
		if(tipoCotizante == 1 && subTipoCot == 1)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
			sistemasSiAporta.add("ESAP");
			sistemasSiAporta.add("MIN");
		}
		
		// Only repeats names the type 1 block added, and no removal below covers sub-type 5, so
		// tipo 1, sub-type 5 returns all 8 names, AFP included.
		if(tipoCotizante == 1 && subTipoCot == 5)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
			sistemasSiAporta.add("ESAP");
			sistemasSiAporta.add("MIN");
		}
		
		// Also repeats type 1 names; the sub-type 12 removal below then drops AFP, leaving EPS,
		// CCF, ARL, SENA, ICBF, ESAP, MIN.
		if(tipoCotizante == 1 && subTipoCot == 12)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
			sistemasSiAporta.add("ESAP");
			sistemasSiAporta.add("MIN");
		}
		
		// Types 2, 3, 4, 16, 35, 36, 53, 57, 59 and 60 add the same four names, though not all in
		// the same order, and that order carries into the result.
		if(tipoCotizante == 2)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
		}
		
		if(tipoCotizante == 3)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
		}
		
		// Adds to the type 3 block, which already holds EPS.
		if(tipoCotizante == 3 && (subTipoCot == 2 || subTipoCot == 3))
		{
			sistemasSiAporta.add("EPS");
		}
		
		// The type 3 block already holds AFP and EPS. No removal below applies to sub-type 5.
		if(tipoCotizante == 3 && subTipoCot == 5)
		{
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("EPS");
		}
		
		// Example: tipo 3, sub-type 10 builds EPS, AFP, ARL, CCF. The EPS removal below leaves
		// AFP, ARL, CCF.
		if(tipoCotizante == 3 && subTipoCot == 10)
		{
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
		}
		
		// Repeats the whole type 3 set and no removal covers sub-type 11, so the result is EPS,
		// AFP, ARL, CCF.
		if(tipoCotizante == 3 && subTipoCot == 11)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
		}
		
		// Adds nothing new to the type 3 set; the sub-type 12 removal of AFP then gives EPS, ARL,
		// CCF.
		if(tipoCotizante == 3 && subTipoCot == 12)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
		}
		
		if(tipoCotizante == 4)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
		}
		
		// A lone EPS, as for types 40, 42 and 56: with sub-type 10 the EPS removal below leaves an
		// empty list.
		if(tipoCotizante == 12)
		{
			sistemasSiAporta.add("EPS");
		}
		
		if(tipoCotizante == 16)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
		}
		
		// Types 18, 20 and 30 match the full type 1 set in the same order.
		if(tipoCotizante == 18)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
			sistemasSiAporta.add("ESAP");
			sistemasSiAporta.add("MIN");
		}
		
		if(tipoCotizante == 19)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 20)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
			sistemasSiAporta.add("ESAP");
			sistemasSiAporta.add("MIN");
		}
		
		if(tipoCotizante == 21)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("ARL");
		}
		
		// Types 22, 31, 32 and 55 add six names, all but ESAP and MIN; type 47 adds the same six
		// with ARL before CCF.
		if(tipoCotizante == 22)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		
		if(tipoCotizante == 23)
		{
			// ARL is the only name and no removal touches ARL, so type 23 returns ARL for every
			// sub-type.
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 30)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
			sistemasSiAporta.add("ESAP");
			sistemasSiAporta.add("MIN");
		}
		
		if(tipoCotizante == 31)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		
		if(tipoCotizante == 32)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		
		if(tipoCotizante == 33)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
		}
		
		// No EPS, so the sub-type 10 removal changes nothing here; sub-types 1, 2, 6, 9 and 12
		// still drop AFP, leaving CCF, ARL.
		if(tipoCotizante == 34)
		{
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 35)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 36)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 40)
		{
			sistemasSiAporta.add("EPS");
		}
		
		if(tipoCotizante == 42)
		{
			sistemasSiAporta.add("EPS");
		}
		
		if(tipoCotizante == 43)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
		}
		
		if(tipoCotizante == 44)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 45)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 47)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		
		if(tipoCotizante == 51)
		{
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 52)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
		}
		
		if(tipoCotizante == 53)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
		}
		
		// With sub-types 1, 2, 6, 9 or 12 the only name, AFP, is removed and the result is empty.
		if(tipoCotizante == 54)
		{
			sistemasSiAporta.add("AFP");
		}
		
		if(tipoCotizante == 55)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		
		if(tipoCotizante == 56)
		{
			sistemasSiAporta.add("EPS");
		}
		
		if(tipoCotizante == 57)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
		}
		
		if(tipoCotizante == 58)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 59)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
		}
		
		if(tipoCotizante == 60)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
		}
		
		// Has neither EPS nor ARL; the type 62 block in the required-contribution method also
		// leaves out CCF.
		if(tipoCotizante == 62)
		{
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
			sistemasSiAporta.add("ESAP");
			sistemasSiAporta.add("MIN");
		}
		
		// LinkedHashSet keeps each name at its first position, so tipo 1 with sub-type 1 stays
		// EPS, AFP, CCF, ARL, SENA, ICBF, ESAP, MIN before the removals, and copying back into a
		// new ArrayList gives a list that supports remove.
		sistemasSiAporta = new ArrayList<String>(new LinkedHashSet<String>(sistemasSiAporta));

		// Removals run only after every addition, so they strip a name whichever block added it.
		// Each name is held once, so one ArrayList.remove(Object) call clears it. Example: tipo 1,
		// sub-type 9 leaves CCF, ARL, SENA, ICBF, ESAP, MIN.
		if(subTipoCot == 9)
		{
			// Sub-type 9 is the only rule here that removes both names.
			if(sistemasSiAporta.contains("EPS"))
				sistemasSiAporta.remove("EPS");
			
			if(sistemasSiAporta.contains("AFP"))
				sistemasSiAporta.remove("AFP");
		}
		
		// Applies to any type code; for example tipo 2, sub-type 10 gives AFP, ARL, CCF.
		if(subTipoCot == 10)
		{
			if(sistemasSiAporta.contains("EPS"))
				sistemasSiAporta.remove("EPS");
		}
		
		// These four sub-types drop AFP alone and keep EPS, unlike sub-type 9 above.
		if(subTipoCot == 12 || subTipoCot == 6 || subTipoCot == 1 || subTipoCot == 2)
		{
			if(sistemasSiAporta.contains("AFP"))
				sistemasSiAporta.remove("AFP");
		}
		
		
		
		return sistemasSiAporta;
	}
	
	/**
	 * Builds the required-contribution subset for the same codes. Unlike validarSubsistemaAporta
	 * it has no blocks for types 3, 4 and 60, no sub-type blocks that add names, leaves ESAP and
	 * MIN out of types 1, 18 and 20, CCF out of type 62, and ARL and CCF out of type 16.
	 */
	public static ArrayList<String> validarSubsistemaAporteObligatorio(int tipoCotizante, int subTipoCot) {
		// Each type block tests a different value and only removals depend on the sub-type, so at
		// most one block adds names and the list never holds a duplicate.
		ArrayList<String> sistemasSiAporta = new ArrayList<String>();
		if(tipoCotizante == 1)
		{
			
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		//obligatorios
		
		if(tipoCotizante == 2)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
		}
		
		
		if(tipoCotizante == 12)
		{
			sistemasSiAporta.add("EPS");
		}
		
		if(tipoCotizante == 16)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
		}
		
		if(tipoCotizante == 18)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		
		if(tipoCotizante == 19)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 20)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		
		if(tipoCotizante == 21)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 22)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		
		if(tipoCotizante == 23)
		{
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 30)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
			sistemasSiAporta.add("ESAP");
			sistemasSiAporta.add("MIN");
		}
		
		if(tipoCotizante == 31)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		
		if(tipoCotizante == 32)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		
		if(tipoCotizante == 33)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
		}
		
		if(tipoCotizante == 34)
		{
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 35)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 36)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 40)
		{
			sistemasSiAporta.add("EPS");
		}
		
		if(tipoCotizante == 42)
		{
			sistemasSiAporta.add("EPS");
		}
		
		if(tipoCotizante == 43)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
		}
		
		if(tipoCotizante == 44)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 45)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 47)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		
		if(tipoCotizante == 51)
		{
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 52)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
		}
		
		if(tipoCotizante == 53)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 54)
		{
			sistemasSiAporta.add("AFP");
		}
		
		if(tipoCotizante == 55)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("CCF");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
		}
		
		if(tipoCotizante == 56)
		{
			sistemasSiAporta.add("EPS");
		}
		
		if(tipoCotizante == 57)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
		}
		
		if(tipoCotizante == 58)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
		}
		
		if(tipoCotizante == 59)
		{
			sistemasSiAporta.add("EPS");
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("ARL");
			sistemasSiAporta.add("CCF");
		}
		
		if(tipoCotizante == 62)
		{
			sistemasSiAporta.add("AFP");
			sistemasSiAporta.add("SENA");
			sistemasSiAporta.add("ICBF");
			sistemasSiAporta.add("ESAP");
			sistemasSiAporta.add("MIN");
		}
		
		// A wider set than the first method's AFP rule: sub-types 3, 4 and 5 drop AFP here too.
		// Example: tipo 1, sub-type 5 gives EPS, CCF, ARL, SENA, ICBF.
		if(subTipoCot == 1 || subTipoCot == 2 || subTipoCot == 3 || subTipoCot == 4 || subTipoCot == 5 || subTipoCot == 6 || subTipoCot == 12)
		{
			if(sistemasSiAporta.contains("AFP"))
				sistemasSiAporta.remove("AFP");
		}
		
		// Discards whatever the type blocks built, even for an unlisted type code, and keeps only
		// ARL; the EPS rule below then does nothing, since the sub-type is not 10.
		if(subTipoCot == 9)
		{
			sistemasSiAporta = new ArrayList<String>();
			sistemasSiAporta.add("ARL");
		}
		
		
		// Tipo 12 or 40 with sub-type 10 ends with an empty list.
		if(subTipoCot == 10 && sistemasSiAporta.contains("EPS"))
		{
			sistemasSiAporta.remove("EPS");
		}
		
		
		
		// May be empty; for sub-type 9 it is a new one-element list.
		return sistemasSiAporta;
	}

}
