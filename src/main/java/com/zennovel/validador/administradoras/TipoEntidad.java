/*
 * Lists entity kinds, with FSP grouped apart from the rest.
 */
package com.zennovel.validador.administradoras;

public enum TipoEntidad {
	// Entidades
	EPS, 
	AFP, 
	ARP, 
	CCF, 
	SENA, 
	ICBF, 
	ESAP,
	MIN, 
	PARAFISCALES,
	// Otras Entidades
	FSP;
}
