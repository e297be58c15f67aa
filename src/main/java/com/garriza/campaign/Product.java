package com.garriza.campaign;

/**
 * A product of a product campaign, as kept in DataHolder.
 */
public class Product {
}
