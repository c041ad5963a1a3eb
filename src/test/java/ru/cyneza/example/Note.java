/*
 * JPA entity used by the example and the tests: a provider-generated Long id plus one text column.
 */
package ru.cyneza.example;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * The example's one entity.
 */
@Entity
public class Note {

	@Id
	@GeneratedValue
	public Long id;

	public String text;
}
