/*
 * Writes copies of the classpath resource example.properties, optionally with keys removed, and
 * feeds them to EntityManagerFactoryHelper. One test stores a Note and reads it back through the
 * helper's factory. The other checks that a missing file or a missing key fails with a
 * RuntimeException naming it. The helper accepts the file both as a String path and as a File.
 */
package ru.cyneza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.persistence.EntityManager;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.example.Note;

public class EntityManagerFactoryHelperTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The example's settings, less the keys named, written to a new file. */
	private File propertiesFile(String... without) throws IOException {
		Properties properties = new Properties();
		// The resource must be on the test classpath; the copy starts from the same settings the
		// example uses.
		properties.load(getClass().getResourceAsStream("/example.properties"));
		for (String key : without) {
			properties.remove(key);
		}
		// The rule deletes this file after each test, so every call gets a fresh, separate copy.
		File file = tmp.newFile();
		OutputStream out = new FileOutputStream(file);
		try {
			properties.store(out, null);
		} finally {
			IOUtils.closeQuietly(out);
		}
		return file;
	}

	@Test
	public void storesAndReadsThroughTheFactory() throws Exception {
		EntityManagerFactoryHelper helper = new EntityManagerFactoryHelper();
		helper.initializeFromPropertiesFile(propertiesFile().getPath());
		// Opening and closing one connection shows the data source reaches the database before JPA
		// is involved.
		helper.getDataSource().getConnection().close();
		// The loaded properties stay readable from the helper after initialisation.
		assertEquals("example", helper.getProperties().getProperty("server.db.hibernate.unitname"));

		EntityManager em = helper.getFactory().createEntityManager();
		em.getTransaction().begin();
		Note note = new Note();
		note.text = "stored";
		em.persist(note);
		em.getTransaction().commit();
		em.close();

		// A second entity manager makes find read the row from the database rather than from the
		// first manager's cache. note.id was assigned when the first manager persisted and
		// committed it.
		em = helper.getFactory().createEntityManager();
		assertEquals("stored", em.find(Note.class, note.id).text);
		em.close();
		helper.getFactory().close();
	}

	@Test
	public void missingFileOrKeyThrows() throws IOException {
		try {
			// The file does not exist, so the error message must contain its name.
			new EntityManagerFactoryHelper().initializeFromPropertiesFile(new File(tmp.getRoot(), "none.properties"));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("none.properties"));
		}
		try {
			// The file exists but lacks server.db.url, so the message must name that key.
			new EntityManagerFactoryHelper().initializeFromPropertiesFile(propertiesFile("server.db.url"));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("server.db.url"));
		}
	}
}
