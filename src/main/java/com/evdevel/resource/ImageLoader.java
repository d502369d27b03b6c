/*
 * An empty class: it declares no fields or methods.
 */
package com.evdevel.resource;

public class ImageLoader{

}
