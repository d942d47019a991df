package com.brivetro.starpointapp.model;

import java.io.Serializable;

/** A card schema a location accepts (LocationModel.validCreditCardTypes); nothing fills it yet. */
public class SchemaModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
