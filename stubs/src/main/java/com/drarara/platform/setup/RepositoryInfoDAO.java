// Stand-in for the hosting platform's setup: reads the repository information row.
package com.drarara.platform.setup;

import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class RepositoryInfoDAO {
	private final DataSource dataSource;

	public RepositoryInfoDAO(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public RepositoryInfo getRepositoryInfo() {
		return new JdbcTemplate(dataSource).queryForObject("select INSTANCE_UUID, REPOSITORY_TYPE from MTA_REPOSITORY_INFO",
				(rs, i) -> new Info(UUID.fromString(rs.getString(1)), RepositoryType.valueOf(rs.getString(2))));
	}

	private record Info(UUID getInstanceUuid, RepositoryType getRepositoryType) implements RepositoryInfo {
	}
}
