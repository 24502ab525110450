package com.b.a.a.a;

/** Stand-in for the billing library's purchase details (the store cannot be had here). */
public class h {
}
