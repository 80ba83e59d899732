package com.baidu.mapapi.map;

/** Stand-in for Baidu Map SDK's overlay base class (not served by any registry). */
public class Overlay {
}
