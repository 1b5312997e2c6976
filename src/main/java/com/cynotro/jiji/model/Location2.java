/*
 * Plain location record with coordinates and province, city, district and street names;
 * LocationJson writes it out.
 */
package com.cynotro.jiji.model;

public class Location2 {

    public double latitude;
    public double longitude;
    public String province;
    public String city;
    public String district;
    public String street;
}
