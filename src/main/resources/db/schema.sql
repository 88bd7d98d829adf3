-- PostgreSQL schema of the tables and functions that the library reads, writes and calls.
-- The BDUA (cotizantes, auditoria_bdua), RUAF (resolucion_ruaf) and users (usuarios) tables are
-- read through separate connections; one database may hold them all.

CREATE TABLE parametros (par_nombre text, par_valor text, par_estado text DEFAULT 'A');
CREATE TABLE arbol (arbol_id text, nodo_origen text, nodo_destino text, vertice text, tipo text, valor text);
CREATE TABLE nit_regionales_fiscalia_sln (nrf_nit text);
CREATE TABLE nit_cotizante_58 (nc_nit text);
CREATE TABLE hospitales_validos_aporte (tipo_ide_ap text, numero_ide_ap text);
CREATE TABLE cooperativas_exentas (nit text, aporta_paraf text);
CREATE TABLE categoria_municipios (dep_coddepa numeric, mun_codmuni numeric, categoria text);
CREATE TABLE tarifas_fsp (tfsp_ano int, tfsp_rango_inicial_smlmv int, tfsp_rango_final_smlmv int,
  tfsp_porcentaje_cotizacion numeric, tfsp_inclusive_inicio int, tfsp_inclusive_fin int);
CREATE TABLE validacion_decreto_923 (tipo_cot text, rango_inicial int, rango_final int, fecha date);

-- Same columns, in the same order, as the H2 copy in PilaInMemoryDb, which inserts by position.
CREATE TABLE prestadora_servicios(pse_codigo character varying(6) NOT NULL,pse_codach character varying(5),pse_nombre character varying(100),pse_tipo character varying(6),pse_dig_ver integer,pse_estado character varying(2),pse_trabajo character varying(50),pse_usuario character varying(20),pse_fecha_trab date,pse_hora_trab time without time zone,pse_nit character varying(17),pse_direccion character varying(45),pse_telefono character varying(100),pse_fax character varying(100),pse_representante character varying(80),pse_cargo character varying(30),pse_mail1 character varying(60),pse_mail2 character varying(60),pse_mail3 character varying(60),pse_forma_entrega character varying(15),pse_paginaweb character varying(80),pse_ciudad character varying(50),pse_nombre_corto character varying(22),pse_codigoea character varying(6),tarifa_prestadora numeric(10,3),tarifa_operadores numeric(10,3),tarifa_proveedores numeric(10,3),tarifa_comprados numeric(10,3),tarifa_comprados2 numeric(10,3),tarifa_prestadora_asis numeric(10,3),tarifa_operadores_asis numeric(10,3),tarifa_proveedores_asis numeric(10,3),tarifa_comprados_asis numeric(10,3),tarifa_comprados2_asis numeric(10,3),pse_codigoreemplazo character varying(6),pse_inactivacion_definitiva character varying(2),pse_fecha_inicio date,pse_fecha_fin date,pse_subsidiado text,CONSTRAINT prestadora_servicios_pkey PRIMARY KEY (pse_codigo));
CREATE TABLE prestadora_servicios_ces(pse_codigo character varying(6) NOT NULL,pse_codach character varying(5),pse_nombre character varying(100),pse_tipo character varying(6),pse_dig_ver integer,pse_estado character varying(2),pse_trabajo character varying(50),pse_usuario character varying(20),pse_fecha_trab date,pse_hora_trab time without time zone,pse_nit character varying(17),pse_direccion character varying(45),pse_telefono character varying(100),pse_fax character varying(100),pse_representante character varying(80),pse_cargo character varying(30),pse_mail1 character varying(60),pse_mail2 character varying(60),pse_mail3 character varying(60),pse_forma_entrega character varying(15),pse_paginaweb character varying(80),pse_ciudad character varying(50),pse_nombre_corto character varying(22),pse_codigoea character varying(6),tarifa_prestadora numeric(10,3),tarifa_operadores numeric(10,3),tarifa_proveedores numeric(10,3),tarifa_comprados numeric(10,3),tarifa_comprados2 numeric(10,3),tarifa_prestadora_asis numeric(10,3),tarifa_operadores_asis numeric(10,3),tarifa_proveedores_asis numeric(10,3),tarifa_comprados_asis numeric(10,3),tarifa_comprados2_asis numeric(10,3),codigo_numero_planilla int,CONSTRAINT prestadora_servicios_ces_pkey PRIMARY KEY (pse_codigo));
CREATE TABLE act_economicas ( act_codigo character varying(7) NOT NULL,  act_descripcion character varying(300),  act_trabajo character varying(50),  act_usuario character varying(20),  act_fechatrabajo date,  act_horatrabajo time without time zone,  act_codigo_padre integer,  act_descrip_cod_padre character varying(300),  CONSTRAINT act_economicas_pkey PRIMARY KEY (act_codigo));
CREATE TABLE prestadora_servicios_asofondos (pse_codigo text);
CREATE TABLE dep_ccf (dcf_cod_ccf text, dcf_cod_dep int, inactivacion_definitiva boolean DEFAULT false,
  fecha_inicial date, fecha_final date);

CREATE TABLE empleados (emp_tipo_ide_ap text, emp_num_ide_ap text, emp_sucursal text, emp_tipo_ide text,
  emp_num_ide text, emp_codigo_afp text, emp_codigo_ccf text, emp_codigo_arp text, emp_codigo_eps text,
  emp_prim_apellido text, emp_seg_apellido text, emp_prim_nombre text, emp_seg_nombre text,
  emp_upc_adicional int, emp_col_exterior text, emp_centro_trabajo text, emp_indicador_tarifa_pen text,
  emp_tipo_vinc text, emp_subtipo text, emp_estado text DEFAULT 'A', emp_fecha_ingreso date,
  emp_fecha_retiro date DEFAULT '1900-01-01');
CREATE TABLE pre_registro (pre_tipoide text, pre_numide text, pre_sucursal text, pre_arp text,
  pre_bloqueo_embargo_fraude boolean DEFAULT false, pre_fecha_fin_bloqueo_embargo date);
CREATE TABLE reingresos (rin_tipoidap text, rin_numidap text, rin_tipoidemp text, rin_numidemp text,
  rin_anopension text, rin_mespension text);
CREATE TABLE novedades (nov_tipoideap text, nov_numideap text, nov_sucursal text, nov_tipoideaf text,
  nov_numideaf text, nov_ano_periodo text, nov_mes_periodo text, nov_codnovedad text, nov_fecha_inicio date,
  nov_fecha_fin date, nov_num_aut text, nov_eps_destino text);
CREATE TABLE celcargaarchivo (idarchivo bigint, linea int, cadena text, ruafencontrado boolean);

CREATE TABLE cabeza_planilla (cab_num_planilla text, cab_per_pension_ano text, cab_per_pension_mes text,
  cab_tipo_planilla text, cab_tipo_ide text, cab_num_ide text, cab_sucursal text, cab_fecha_vencimiento text,
  cab_fecha_vencimiento_nd text, cab_estado numeric, cab_num_trab int);
CREATE TABLE cabeza_planilla_pen (cab_num_planilla text, cab_per_pension_ano text, cab_per_pension_mes text,
  cab_tipo_planilla text, cab_tipo_ide text, cab_num_ide text, cab_sucursal text, cab_estado numeric,
  cab_num_trab int);
CREATE TABLE registro_tipo_3 (t3_num_planilla text, t3_dias_mora int);
CREATE TABLE registro_tipo_3_pen (t3_num_planilla text, t3_dias_mora int);
CREATE TABLE planillas (pla_num_planilla text, pla_tipo_planilla int);
CREATE TABLE liquidacion_detallada (liq_num_planilla text, liq_ano_pension text, liq_mes_pension text,
  liq_tipo_planilla text, liq_tipoide text, liq_numide text, liq_cod_adm_afp text, liq_tipo_cot text,
  liq_subtipo_cot text, liq_tipo_ide_aport text, liq_num_ide_aport text, liq_ext_no_obli text, liq_nov_avp text,
  liq_nov_ret text, liq_nov_ing text, liq_nov_vte text, liq_indicador_tarifa_pen text, liq_prim_apell text,
  liq_seg_apell text, liq_prim_nomb text, liq_seg_nomb text);
CREATE TABLE liquidacion_detallada_pen (liq_num_planilla text, liq_tipoide text, liq_numide text,
  liq_cod_adm_afp text, liq_tipo_pension text, liq_tipo_ide_aport text, liq_num_ide_aport text, liq_nov_sus text);
CREATE TABLE auditoriacambiosruaf (id int, idcabezaplanilla text, tipodocumento text, numerodocumento text,
  afporiginal text, afpruaf text, afpruaffecha text, fecha date, hora time, usuario text, origen text);
CREATE TABLE audit_diferencias_emp_per_anterior (tipo_ide_ap text, num_ide_ap text, sucursal text,
  tipo_ide_emp text, num_ide_emp text, numero_planilla text, tipo_planilla text, per_pension_ano text,
  per_pension_mes text, novedad_faltante text, trabajo text, usuario text, fecha_trab date, hora_trab time);

CREATE TABLE empleados_asofondos (id serial, tipo_id text, numero_id text, administradora text, fecha_vigencia date);
CREATE TABLE auditoria_cambio_asofondos (tipo_id text, numero_id text, afp_anterior text, afp_nueva text,
  fecha date, hora time, proceso text, usuario text);
CREATE TABLE registrados_pymes (tipo_ide text, numero_ide text, fecinst text);
CREATE TABLE info_madres_sustitutas (info_tipo_ide text, info_num_ide text, info_prim_apellido text,
  info_seg_apellido text, info_prim_nombre text, info_seg_nombre text, info_fecha_inicio date,
  info_fecha_fin date, info_beca bigint, info_ano_periodo text, info_mes_periodo text);
CREATE TABLE clases_riesgo (cr_codigo int, cr_valor_minimo double precision, cr_valor_maximo double precision,
  cr_valor_inicial double precision);
CREATE TABLE personas_pensionadas (tipo_ide text, num_ide text, tipo_pension int);
CREATE TABLE solicitud_pension (tipo_ide text, num_ide text, fecha_radicacion date);
CREATE TABLE beneficiarios_subsidio_aporte_pension (tipo_ide text, num_ide text, tipo_cotizante text, tarifa_pension text);
CREATE TABLE cotizantes_subtipo_6 (tipo_ide text, numero_ide text);
CREATE TABLE aprendices_12_y_19_autorizados (tipo_documento text, numero_documento text, tipo_aprendiz text);
CREATE TABLE subtipos_cotizantes_autorizados (tipo_documento text, numero_documento text, subtipo_cotizante int);
CREATE TABLE cotizantes_56_autorizados (tipo_documento text, numero_documento text);
CREATE TABLE tipos_documento (id int, tipo_documento text, descripcion text, incluyeletras boolean,
  longitudminima int, aplicacion text);
CREATE TABLE aportantes_validos_esap (tipo_ide text, num_ide text);
CREATE TABLE val_cruce_campo_valor (vc1_id text, tc1_id int, vc2_id text, tc2_id int, valor text);
CREATE TABLE porcentajes_intereses (fecha_inicio date, fecha_fin date, factor_bruto numeric, factor_rango numeric,
  tasa_anual numeric);
CREATE TABLE dept_mun_upc (departamento_id text, municipio_id text, tipo int, fecha_inicial date, fecha_final date);
CREATE TABLE tarifas_upc (valor text, tipos text, fecha_inicial date, fecha_final date);
CREATE TABLE rangos_edades_upc (id int, descripcion text);
CREATE TABLE rangos_edades_por_periodo_upc (id_rango int, ano_aplicacion text);
CREATE TABLE departamentos (dep_coddepa numeric, dep_nombre text);
CREATE TABLE municipios (mun_codmuni numeric, mun_coddepa numeric, mun_nombre text);

-- BDUA, RUAF and users.
CREATE TABLE cotizantes (numero_serial bigint, tipo_documento text, numero_documento text, primer_nombre text,
  segundo_nombre text, primer_apellido text, segundo_apellido text, codigo_eps text, fecha_afiliacion date,
  tipo_afiliado text, liquidacion_upc int, coincidencia int);
CREATE TABLE auditoria_bdua (tipo_documento_aportante text, numero_documento_aportante text, sucursal text,
  numero_planilla text, periodo_pension_ano int, periodo_pension_mes int, tipo_planilla text,
  tipo_documento_empleado text, numero_documento_empleado text, eps_anterior text, eps_actual text, trabajo text,
  fecha_trab date, hora_trab time, usuario text, coincidencia int, fecha_afiliacion date, upc_anterior int,
  upc_actual int);
CREATE TABLE resolucion_ruaf (tipo_documento text, nro_documento text, cod_administradora text, fecha date);
CREATE TABLE usuarios (usr_login text PRIMARY KEY, usr_fecha_ult_cambio_clave date);

-- Interest for each day of delay: cotizacion x factor_rango of the period holding that day where the
-- period ends on or before 2006-07-29, else cotizacion x tasa_anual / 366; summed, rounded up to a
-- whole peso, then to the nearest hundred with halves going down.
CREATE FUNCTION proc_calculo_intereses(fecha_vencimiento date, dias_mora int, cotizacion numeric)
RETURNS TABLE (intereses numeric) LANGUAGE sql AS $$
  SELECT ceil((ceil(coalesce(sum(cotizacion * CASE WHEN p.fecha_fin <= '2006-07-29' THEN p.factor_rango
    ELSE p.tasa_anual / 366 END), 0)) - 50) / 100) * 100
  FROM generate_series(1, greatest(dias_mora, 0)) AS d(n)
  JOIN porcentajes_intereses p ON fecha_vencimiento + d.n BETWEEN p.fecha_inicio AND p.fecha_fin
$$;

-- The first weekday on or after fecha, moved forward dias more weekdays.
CREATE FUNCTION getdiahabildesde(fecha date, dias int) RETURNS date LANGUAGE sql AS $$
  SELECT d::date FROM generate_series(fecha, fecha + (dias * 2 + 7), interval '1 day') AS g(d)
  WHERE extract(isodow FROM d) < 6 ORDER BY d OFFSET greatest(dias, 0) LIMIT 1
$$;

-- Recount a planilla's workers after an AFP change. Arguments in the order RuafValidator binds them:
-- planilla, year, month, planilla type, contributor type and number, branch, process, user, due dates
-- and days of delay (the active form), then a contingency flag.
CREATE FUNCTION updatetotalesplanilla_actualizadorbdua_contingencia(planilla text, ano text, mes text,
  tipo_planilla text, tipo_ide text, num_ide text, sucursal text, proceso text, usuario text,
  fecha_vencimiento text, fecha_vencimiento_nd text, dias_mora int, contingencia text)
RETURNS int LANGUAGE sql AS $$
  UPDATE cabeza_planilla SET cab_num_trab = (SELECT count(*) FROM liquidacion_detallada WHERE liq_num_planilla = planilla)
  WHERE cab_num_planilla = planilla;
  SELECT cab_num_trab FROM cabeza_planilla WHERE cab_num_planilla = planilla;
$$;

CREATE FUNCTION updatetotalesplanillapen(planilla text, ano text, mes text, tipo_planilla text, tipo_ide text,
  num_ide text, sucursal text, proceso text, usuario text, sin_uso text, dias_mora int)
RETURNS int LANGUAGE sql AS $$
  UPDATE cabeza_planilla_pen SET cab_num_trab = (SELECT count(*) FROM liquidacion_detallada_pen WHERE liq_num_planilla = planilla)
  WHERE cab_num_planilla = planilla;
  SELECT cab_num_trab FROM cabeza_planilla_pen WHERE cab_num_planilla = planilla;
$$;
