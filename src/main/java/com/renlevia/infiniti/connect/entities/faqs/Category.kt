/*
 * Names an FAQ category and lists the integer ids of its questions.
 */
package com.renlevia.infiniti.connect.entities.faqs

data class Category(val id: String, val name: String, val questionIds: List<Int>)
