-- Sample reference data for the example (FachadaInterssi.main): the smallest ACTIVOS tree, the
-- parameters its run reads, and one or two rows for each loader of CargadorArboles and PilaInMemoryDb.
INSERT INTO arbol (arbol_id, nodo_origen, nodo_destino, vertice, tipo, valor) VALUES
  ('ACTIVOS', '1', '2', 'S', 'D', 'if(:tipoCotizante == ''03''){''S''}else{''N''}'),
  ('ACTIVOS', '1', '3', 'N', 'D', 'if(:tipoCotizante == ''03''){''S''}else{''N''}'),
  ('ACTIVOS', '2', NULL, NULL, 'R', '0.125'),
  ('ACTIVOS', '3', NULL, NULL, 'R', '0.04');
INSERT INTO parametros (par_nombre, par_valor, par_estado) VALUES
  ('Cot43PagoSalud', '2020-06', 'A'),
  ('COTIZANTES_TARIFA_PLENA_SLN_FISCALIA_SALUD', ',01,', 'A'),
  ('aportantePermiteTarifaPensionZero1', '860000001', 'A');
INSERT INTO nit_regionales_fiscalia_sln (nrf_nit) VALUES ('800152783');
INSERT INTO nit_cotizante_58 (nc_nit) VALUES ('899999001');
INSERT INTO hospitales_validos_aporte (tipo_ide_ap, numero_ide_ap) VALUES ('NI', '890000800');
INSERT INTO cooperativas_exentas (nit, aporta_paraf) VALUES ('900100200', 'N');
INSERT INTO categoria_municipios (dep_coddepa, mun_codmuni, categoria) VALUES (68, 1, '1');
INSERT INTO tarifas_fsp VALUES (2018, 4, 16, 0.01, 1, 0), (2018, 16, 17, 0.012, 1, 0);
INSERT INTO validacion_decreto_923 (tipo_cot, rango_inicial, rango_final, fecha) VALUES ('01', 1, 10, '2017-01-01');
INSERT INTO prestadora_servicios (pse_codigo, pse_nombre, pse_tipo, pse_dig_ver, pse_estado, pse_nit, pse_nombre_corto,
  pse_inactivacion_definitiva, pse_fecha_inicio, pse_subsidiado) VALUES
  ('EPS037', 'NUEVA EPS', 'EPS', 5, 'A', '900156264', 'NUEVA EPS', 'N', '2008-08-01', 'N'),
  ('CCF04', 'COMFENALCO SANTANDER', 'CCF', 1, 'A', '890201578', 'COMFENALCO', 'N', '1990-01-01', NULL);
INSERT INTO prestadora_servicios_ces (pse_codigo, pse_nombre, pse_tipo, pse_dig_ver, pse_estado, pse_nit, pse_nombre_corto)
  VALUES ('230201', 'PROTECCION CESANTIAS', 'AFC', 1, 'A', '800138188', 'PROTECCION');
INSERT INTO act_economicas (act_codigo, act_descripcion) VALUES ('1011101', 'Procesamiento de carne');
