package me.jalmeza.grapple;

import standin.Transcript;

// Plays jobs.txt on the stand-in server
public class GrappleTest extends Transcript
{
}
