/*
 * Bundles flavors, categories and questions; flavors and categories point onward by id.
 */
package com.renlevia.infiniti.connect.entities.faqs

data class FaqModel(val flavors: List<Flavors>, val categories: List<Category>, val questions: List<Question>)
