package com.quavavex.jiumayi.model;

/**
 * To placehold where this data structure should exist
 */

public class UrgentInfoPlaceholder {
}
