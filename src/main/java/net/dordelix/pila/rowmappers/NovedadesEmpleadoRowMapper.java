package net.dordelix.pila.rowmappers;

import com.zennovel.util.FechasUtil;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;

import net.dordelix.pila.pojos.Novedad;

import org.springframework.jdbc.core.RowMapper;

/**
 * Traduce las novedades del empleado en objetos Novedad. Si la fecha fin es
 * null, el valor es reemplazado por la ultima fecha (SQL) del mes para la fecha
 * de inicio.
 */
public class NovedadesEmpleadoRowMapper
        implements RowMapper<Novedad> {

    private FechasUtil fechasUtil = new FechasUtil();

    @Override
    public Novedad mapRow(ResultSet resultSet, int rowNum)
            throws SQLException {

        Date fechaInicioNovedadDate = resultSet.getDate("nov_fecha_inicio");
        // nov_fecha_inicio must not be NULL: calling toLocalDate on a null Date throws
        // NullPointerException.
        LocalDate fechaInicioNovedadLocalDate = fechaInicioNovedadDate.toLocalDate();

        java.sql.Date fechaFinNovedadDate = resultSet.getDate("nov_fecha_fin");
        // This must run before toLocalDate below, which would throw on a NULL end date.
        fechaFinNovedadDate = fechasUtil.getLastSqlDateOfMonthIfCurrentIsNull(fechaFinNovedadDate, fechaInicioNovedadDate);
        LocalDate fechaFinNovedadLocalDate = fechaFinNovedadDate.toLocalDate();
        
        String tipoNovedadIng = resultSet.getString("nov_num_aut");

        // The code from nov_codnovedad goes first and nov_num_aut last, in the order the Novedad
        // constructor takes them.
        return new Novedad(resultSet.getString("nov_codnovedad"), fechaInicioNovedadLocalDate, fechaFinNovedadLocalDate, tipoNovedadIng);
    }
}
