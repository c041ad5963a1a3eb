/*
 * Builds a temporary folder holding a.txt and sub/b.txt, zips it, unzips it into a sibling folder,
 * jars it, and prints sizes, a CSV line and date strings before deleting the whole temporary tree.
 * It then opens a JPA factory from the properties file named by args[0] and stores three Note rows
 * in one transaction. Finally it prints the row count and closes the entity manager before the
 * factory that created it.
 */
package ru.cyneza.example;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.persistence.EntityManager;

import org.apache.commons.io.FileUtils;

import ru.cyneza.util.DateUtils;
import ru.cyneza.utils.CsvUtils;
import ru.cyneza.utils.EntityManagerFactoryHelper;
import ru.cyneza.utils.JarUtils;
import ru.cyneza.utils.ZipUtils;

/**
 * Calls the library as a user would. The argument is the properties file of the database.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		File work = Files.createTempDirectory("example").toFile();
		File dir = new File(work, "data");
		FileUtils.writeStringToFile(new File(dir, "a.txt"), "first", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(dir, "sub/b.txt"), "second", StandardCharsets.UTF_8);

		File zip = new File(work, "data.zip");
		ZipUtils.zip(dir, zip);
		// The printed count is the size of the collection unZipFiles returns for the files it
		// wrote under "out".
		System.out.println("unzipped: " + ZipUtils.unZipFiles(zip, new File(work, "out")).size() + " files");
		File jar = new File(work, "data.jar");
		JarUtils.jar(dir, jar);
		System.out.println("jar: " + jar.length() + " bytes");
		System.out.print("csv: " + CsvUtils.getCsvString("one", "two \"2\"", "three"));
		System.out.println("today: " + DateUtils.dateToContext(DateUtils.today()));
		// 3725000 ms is 1 h 2 min 5 s, which the test renders as "01ч. 02мин. 05сек.".
		System.out.println("time left: " + DateUtils.longToStrTimeLeft(3725000));
		FileUtils.deleteQuietly(work);

		EntityManagerFactoryHelper helper = new EntityManagerFactoryHelper();
		// args[0] must be present, or this line throws before any database work.
		helper.initializeFromPropertiesFile(args[0]);
		EntityManager em = helper.getFactory().createEntityManager();
		em.getTransaction().begin();
		for (int i = 1; i <= 3; i++) {
			Note note = new Note();
			note.text = "note " + i;
			em.persist(note);
		}
		em.getTransaction().commit();
		// The count runs after the commit and covers the three new rows plus any rows the table
		// already held.
		System.out.println("notes: " + em.createQuery("select count(n) from Note n").getSingleResult());
		em.close();
		helper.getFactory().close();
	}
}
