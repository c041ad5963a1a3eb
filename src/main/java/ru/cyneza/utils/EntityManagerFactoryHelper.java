/*
 * Reads a properties file and uses it to build a DriverManagerDataSource and then a Hibernate
 * EntityManagerFactory bound to that data source. The properties, the data source and the factory
 * are kept in fields and exposed through getters. initializeFromPropertiesFile must run first, or
 * the getters return null. Any missing required key, I/O error or Hibernate failure is rethrown as
 * RuntimeException.
 */
package ru.cyneza.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.hibernate.ejb.Ejb3Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class EntityManagerFactoryHelper {

	public EntityManagerFactory factory;
	public DataSource dataSource;
	public Properties properties;

	public void initializeFromPropertiesFile(File configFile) {
		try {
			if (!configFile.exists()) {
				throw new IllegalArgumentException("Cant find config file: " + configFile.getCanonicalPath());
			}

			// Читаем настройки из конфигурационного файла
			properties = new Properties() {
				private static final long serialVersionUID = 1L;

				@Override
				public String getProperty(String key) {
					String value = super.getProperty(key);
					if (value == null) {
						throw new RuntimeException("Need property: [" + key + "]");
					}
					return value;
				}

				// значение по умолчанию не должно проходить через обязательную проверку выше
				@Override
				public String getProperty(String key, String defaultValue) {
					// Reading the raw entry with get bypasses the throwing lookup above. A missing
					// key, or a value that is not a String, yields defaultValue.
					Object value = get(key);
					return value instanceof String ? (String) value : defaultValue;
				}
			};
			BufferedReader reader = new BufferedReader(new FileReader(configFile));
			try {
				properties.load(reader);
			} finally {
				IOUtils.closeQuietly(reader);
			}

			DriverManagerDataSource dataSource = new DriverManagerDataSource();
			dataSource.setDriverClassName(properties.getProperty("server.db.driver"));
			dataSource.setUrl(properties.getProperty("server.db.url"));
			dataSource.setUsername(properties.getProperty("server.db.username"));
			dataSource.setPassword(properties.getProperty("server.db.password"));
			this.dataSource = dataSource;

			Map<String, String> config = new HashMap<String, String>();
			// The dialect, hbm2ddl.auto and the unit name are required, show_sql falls back to
			// "false", and the remaining Hibernate settings are fixed here.
			config.put("hibernate.dialect", properties.getProperty("server.db.hibernate.dialect"));
			config.put("hibernate.hbm2ddl.auto", properties.getProperty("server.db.hibernate.hbm2ddl.auto"));
			config.put("hibernate.show_sql", properties.getProperty("server.db.hibernate.show_sql","false"));
			config.put("hibernate.format_sql", "true");

			config.put("hibernate.cache.use_second_level_cache", "false");
			config.put("hibernate.cache.use_query_cache", "false");
			config.put("hibernate.temp.use_jdbc_metadata_defaults", "false");

			Ejb3Configuration configuration = new Ejb3Configuration();
			// The persistence unit name comes from server.db.hibernate.unitname. The map above
			// supplies its settings, and setDataSource gives Hibernate the connection source built
			// earlier.
			configuration.configure(properties.getProperty("server.db.hibernate.unitname"), config);
			configuration.setDataSource(dataSource);

			factory = configuration.buildEntityManagerFactory();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public EntityManagerFactory getFactory() {
		return factory;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public Properties getProperties() {
		return properties;
	}

	public void initializeFromPropertiesFile(String path) {
		initializeFromPropertiesFile(new File(path));
	}

}
