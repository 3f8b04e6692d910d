/*
 * Serves Quartz database connections from the repository data source. The provider is held in a
 * static field, set once by QuartzSchedulerFactory's constructor and shared by all instances.
 */
package com.drarara.platform.product.scheduler;

import com.google.common.base.Preconditions;
import com.drarara.platform.infra.datasource.RepositoryDataSourceProvider;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.sql.DataSource;

import org.quartz.utils.ConnectionProvider;

/**
 * Connection provider reusing the repository data source.
 *
 */
public class RepositoryDataSourceConnectionProvider implements ConnectionProvider {

  /**
   * Static so every instance sees the provider, whoever creates it.
   */
  private static RepositoryDataSourceProvider repositoryDataSourceProvider;

  public static void setRepositoryDataSourceProvider(
          final RepositoryDataSourceProvider provider) {
    repositoryDataSourceProvider = provider;
  }
  static RepositoryDataSourceProvider getRepositoryDataSourceProvider() {
    // Guava checkNotNull throws NullPointerException if no provider was set yet.
    Preconditions.checkNotNull(repositoryDataSourceProvider);
    return repositoryDataSourceProvider;
  }

  @Override
  public Connection getConnection() throws SQLException {
    try {
      return getDataSource().getConnection();
    } catch (final NamingException e) {
      // NamingException is wrapped unchecked; SQLException from the data source passes through as
      // is.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Retrieves the data source.
   *
   * @return data source.
   * @throws NamingException
   */
  protected DataSource getDataSource() throws NamingException {
    return repositoryDataSourceProvider.getRepositoryDataSource();
  }

  /**
   * Empty: pooling and lifecycle belong to the repository data source, not this class.
   */
  @Override
  public void shutdown() throws SQLException { }

  @Override
  public void initialize() throws SQLException { }

}
