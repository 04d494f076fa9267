package gr.valdato.kmmsharedmodule.base.logic.algoliaSearch
