package com.prisaria.love.adapter;

/**
 * The type of TemplateFragment's template field.
 */
public class TemplateData {
}
