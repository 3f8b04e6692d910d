// Stand-in for the hosting platform's Spring JDBC support: hands on to Spring's NamedParameterJdbcTemplate.
package com.drarara.commons.sql.spring.jdbc;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class CustomExceptionTranslatorSupport {

	public static NamedParameterJdbcTemplate namedParameterJdbcTemplate(DataSource dataSource) {
		return new NamedParameterJdbcTemplate(dataSource);
	}
}
